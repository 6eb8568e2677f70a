/*
 * Shows a read-only profile for one user whose UserModel arrives serialized in the fragment
 * arguments. onCreateView inflates the layout and stores the model, initViews binds the views and
 * wraps the content container in a BaseUiInfoViewUtils, and initData picks a row layout from the
 * model's role type string. For the three roles with their own sub-model, fillDataByType rebuilds
 * the rows, hands that sub-model to a BaseUiInfoDataUtils to fill them, and writes a comma-joined
 * product name list into the product row. Every branch ends with the rows set non-editable.
 */
package com.quavoro.qyngcom.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavoro.kit.utils.util.MTextUtils;
import com.quavoro.kit.utils.util.Out;
import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.base.BaseFragment;
import com.quavoro.qyngcom.bean.MemberCertification;
import com.quavoro.qyngcom.bean.ProductModel;
import com.quavoro.qyngcom.bean.UserDistributorModel;
import com.quavoro.qyngcom.bean.UserFarmerModel;
import com.quavoro.qyngcom.bean.UserModel;
import com.quavoro.qyngcom.bean.UserRetailerModel;
import com.quavoro.qyngcom.ui.BaseUiInfoDataUtils;
import com.quavoro.qyngcom.ui.BaseUiInfoView;
import com.quavoro.qyngcom.ui.BaseUiInfoViewUtils;

import java.util.List;

public class UserMoreDataFragment extends BaseFragment implements View.OnClickListener {

    TextView tv_tag = null;

    TextView tv_x = null;
    TextView tv_role = null;//角色

    LinearLayout view_contents = null;
    BaseUiInfoViewUtils baseUiInfoViewUtils = null;
    /**
     * Root of the inflated layout; initViews looks up every child view through it, so it must be
     * assigned before initViews runs.
     */
    private View me;
    public String userId = "";
    /**
     * Reset to empty by initData, then appended to by getProducts; after one product list with ids
     * 3 and 7 it holds "3,7".
     */
    public String productsId = "";
    /**
     * Only the helper for the branch fillDataByType takes is assigned; the other two stay null.
     */
    BaseUiInfoDataUtils jxUiInfoDataUtils;
    BaseUiInfoDataUtils lsUiInfoDataUtils;
    BaseUiInfoDataUtils ncUiInfoDataUtils;

    private UserModel userDetailModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        me = inflater.inflate(R.layout.fragment_user_data_more, container, false);
        ac = getActivity();
        // Requires an arguments bundle holding a UserModel under this key; without one,
        // getArguments or the later getRoleType call fails with a NullPointerException.
        userDetailModel = (UserModel) getArguments().getSerializable("data_usermodel_key");
        // Runs after both me and userDetailModel are set, because it reads views from me and
        // initData reads the model.
        initViews();
        return me;
    }

    private void initViews() {
        view_contents = (LinearLayout) me.findViewById(R.id.view_contents);
        // Rows added in fillDataByType are placed into view_contents through this helper.
        baseUiInfoViewUtils = new BaseUiInfoViewUtils(view_contents);
        tv_tag = (TextView) me.findViewById(R.id.tv_tag);
        tv_x = (TextView) me.findViewById(R.id.tv_x);
        tv_role = (TextView) me.findViewById(R.id.tv_role);
        // Strips any compound drawables so the role label shows as plain text; the click listener
        // set next reaches onClick, which does nothing.
        tv_role.setCompoundDrawables(null, null, null, null);
        tv_role.setOnClickListener(this);
        initData();
    }


    @Override
    public void onClick(View v) {


    }

    private void initData() {
        // Cleared so ids from an earlier call are not carried into the new product id list.
        productsId = "";
        fillDataByType(userDetailModel.getRoleType());
    }

    private void fillDataByType(String roleType) {
        // Exact string match on the role name; a null role type throws here, and an unmatched one
        // falls through to the final else.
        if (roleType.equals("零售商")) {
            tv_role.setText(userDetailModel.getRoleType());
            // Clearing first stops rows from an earlier call from staying above the new ones.
            baseUiInfoViewUtils.clear();
            // setData later addresses rows by these tag strings, so the product row tag here and
            // the literal passed at the end of the branch must stay identical.
            baseUiInfoViewUtils.add(
                    new BaseUiInfoView(ac).setTag("真实姓名").setIsMust(false).setIsNext(false),
                    new BaseUiInfoView(ac).setTag("手机号码").setIsMust(false).setIsNext(false),
                    new BaseUiInfoView(ac).setTag("门店名称").setIsMust(false).setIsNext(false),
                    new BaseUiInfoView(ac).setTag("门店职务").setIsMust(false).setIsNext(true).setNextEvent(MemberCertification.zw_lss, "请选择职务", true),
                    new BaseUiInfoView(ac).setTag("公司地址").setIsMust(false).setIsNext(true).setNextEvent(new BaseUiInfoView.MOnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    }),
                    new BaseUiInfoView(ac).setTag("经销产品").setIsMust(false).setIsNext(true).setNextEvent(new BaseUiInfoView.MOnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    }),

                    new BaseUiInfoView(ac).setTag("上级单位").setIsMust(false).setIsNext(false),
                    new BaseUiInfoView(ac).setTag("用户姓名").setIsMust(false).setIsNext(false),
                    new BaseUiInfoView(ac).setTag("用户电话").setIsMust(false).setIsNext(false)
            );
            /**根据注册用户信息 进行填充数据**/
            lsUiInfoDataUtils = new BaseUiInfoDataUtils(baseUiInfoViewUtils);
            // When the sub-model is null the rows are still built but left empty.
            UserRetailerModel userRetailerModel = userDetailModel.getUserRetailerModel();
            if (userRetailerModel != null) {
                lsUiInfoDataUtils.setRetaData(userRetailerModel);
                // getProducts returns null for a null list, so setData can receive null here.
                String products = getProducts(userRetailerModel.getProductList());
                lsUiInfoDataUtils.setData("经销产品", products);
            }
        } else if (roleType.equals("农场主")) {
            tv_role.setText(userDetailModel.getRoleType());
            baseUiInfoViewUtils.clear();
            baseUiInfoViewUtils.add(
                    new BaseUiInfoView(ac).setTag("真实姓名").setIsMust(false).setIsNext(false),
                    new BaseUiInfoView(ac).setTag("手机号码").setIsMust(false).setIsNext(false),
                    new BaseUiInfoView(ac).setTag("农场名称").setIsMust(false).setIsNext(false),
                    new BaseUiInfoView(ac).setTag("农场职务").setIsMust(false).setIsNext(true).setNextEvent(MemberCertification.zw_ncz, "请选择职务", true),
                    new BaseUiInfoView(ac).setTag("农场地址").setIsMust(false).setIsNext(true).setNextEvent(new BaseUiInfoView.MOnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    }),

                    new BaseUiInfoView(ac).setTag("种植面积").setIsMust(false).setIsNext(false),
                    new BaseUiInfoView(ac).setTag("种植结构").setIsMust(false).setIsNext(true).setNextEvent(new BaseUiInfoView.MOnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    }),
                    new BaseUiInfoView(ac).setTag("使用产品").setIsMust(false).setIsNext(true).setNextEvent(new BaseUiInfoView.MOnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    }),
                    new BaseUiInfoView(ac).setTag("用户姓名").setIsMust(false).setIsNext(false),
                    new BaseUiInfoView(ac).setTag("购买渠道").setIsMust(false).setIsNext(false),
                    new BaseUiInfoView(ac).setTag("用户电话").setIsMust(false).setIsNext(false)
            );
            // Each branch builds its own data helper over the same shared view helper, so it fills
            // only the rows just added.
            ncUiInfoDataUtils = new BaseUiInfoDataUtils(baseUiInfoViewUtils);
            UserFarmerModel userFarmerModel = userDetailModel.getUserFarmerModel();
            if (userFarmerModel != null) {
                // Fills the farm rows from the farmer model; the product row is then overwritten
                // with the joined names.
                ncUiInfoDataUtils.setFarmData(userFarmerModel);
                String products = getProducts(userFarmerModel.getProductList());
                ncUiInfoDataUtils.setData("使用产品", products);
            }

        } else if (roleType.equals("经销商")) {
            tv_role.setText(userDetailModel.getRoleType());
            baseUiInfoViewUtils.clear();
            baseUiInfoViewUtils.add(
                    new BaseUiInfoView(ac).setTag("真实姓名").setIsMust(false).setIsNext(false),
                    new BaseUiInfoView(ac).setTag("手机号码").setIsMust(false).setIsNext(false),
                    new BaseUiInfoView(ac).setTag("公司名称").setIsMust(false).setIsNext(false),
                    new BaseUiInfoView(ac).setTag("公司职务").setIsMust(false).setIsNext(true).setNextEvent(MemberCertification.zw_jxs, "请选择职务", true),
                    new BaseUiInfoView(ac).setTag("公司地址").setNextEvent(new BaseUiInfoView.MOnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    }).setIsMust(false).setIsNext(true),
                    new BaseUiInfoView(ac).setTag("经销产品").setIsMust(false).setIsNext(true).setNextEvent(new BaseUiInfoView.MOnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    }),

                    new BaseUiInfoView(ac).setTag("上级单位").setIsMust(false).setIsNext(false)
            );
            jxUiInfoDataUtils = new BaseUiInfoDataUtils(baseUiInfoViewUtils);
            UserDistributorModel userDistributorModel = userDetailModel.getUserDistributorModel();
            if (userDistributorModel != null) {
                // Fills the distributor rows; only seven rows exist in this branch, none for the
                // user name or phone fields the retailer branch has.
                jxUiInfoDataUtils.setDisData(userDistributorModel);
                String products = getProducts(userDistributorModel.getProductList());
                jxUiInfoDataUtils.setData("经销产品", products);
            }

        } else if (roleType.equals("农资人")) {
            // This role only clears the rows, leaving tv_role with whatever text the layout gives
            // it.
            baseUiInfoViewUtils.clear();
        } else {
            // Any other role shows a no-role message with no rows; setCanEdit(false) still runs
            // after every branch.
            tv_role.setText("暂无角色信息");
        }
        //UI显示置为不可编辑
        baseUiInfoViewUtils.setCanEdit(false);
    }

    /**
     * 处理产品数据
     */
    private String getProducts(List<ProductModel> productsList) {
        // A null list gives null, while an empty list gives an empty string and adds nothing to
        // productsId.
        if (productsList != null) {
            int size = productsList.size();
            String productsName = "";
            for (int i = 0; i < size; i++) {
                // Each name is followed by a comma, so names A and B build "A,B," before trimming.
                productsName += productsList.get(i).getName() + ",";
                // Removes every literal "null", including the text of a null name, so names A and
                // null become "A,,"; it also cuts "null" out of any real name containing it.
                productsName = productsName.replace("null", "");
                // Appends to the field rather than a local, so the ids add on to whatever
                // productsId held when this was called.
                productsId += productsList.get(i).getId() + ",";
                // Logs the growing name string once per product under the PRO tag.
                Out.w("PRO", productsName);
            }
            // The trailing comma is cut only when both strings are non-empty, for example "A,B,"
            // becomes "A,B" and "3,7," becomes "3,7".
            if (MTextUtils.notEmpty(productsName) && MTextUtils.notEmpty(productsId)) {
                productsName = productsName.substring(0, productsName.length() - 1);
                productsId = productsId.substring(0, productsId.length() - 1);
            }
            return productsName;
        }
        return null;
    }
}
