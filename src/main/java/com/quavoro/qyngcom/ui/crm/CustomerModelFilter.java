/*
 * Filters an in-memory customer list in the background by a keyword and by the criteria in a
 * CustomerSearchModel, then hands the matches to a listener. Callers load the list with
 * setCustomerModels and the criteria with setFilterModel, then start a run through the Filter base
 * class. performFiltering tests each customer with match and tallies matches for three channel
 * types. publishResults forwards the resulting MyNumberModel to the registered listener. Criteria
 * are read during filtering, so changing the filter model affects only runs that have not yet
 * started.
 */
package com.quavoro.qyngcom.ui.crm;

import android.text.TextUtils;
import android.widget.Filter;

import com.quavoro.qyngcom.bean.AreaModel;
import com.quavoro.qyngcom.bean.AreaMultipleChoicesModel;
import com.quavoro.qyngcom.bean.crm.ChannelTypeEnum;
import com.quavoro.qyngcom.bean.crm.CustomerInfoStatusEnum;
import com.quavoro.qyngcom.bean.crm.CustomerModel;
import com.quavoro.qyngcom.bean.crm.CustomerSearchModel;
import com.quavoro.qyngcom.bean.crm.CustomerStatusEnum;
import com.quavoro.qyngcom.bean.crm.MyNumberModel;
import com.quavoro.qyngcom.bean.crm.ProChooseModel;

import java.util.ArrayList;
import java.util.List;

public class CustomerModelFilter extends Filter {
    private CustomerSearchModel customerSearchModel;
    /**
     * Owned copy of the caller's list: setCustomerModels clears it and copies the elements in, so
     * later changes to the caller's list do not reach the filter, and null simply leaves it empty.
     */
    private List<CustomerModel> customerModels = new ArrayList<>();
    private OnCustomerModelFilterListener onCustomerModelFilterListener;

    public void setCustomerModels(List<CustomerModel> customerModels) {
        this.customerModels.clear();
        if (customerModels != null) {
            this.customerModels.addAll(customerModels);
        }
    }

    public void setFilterModel(CustomerSearchModel customerSearchModel) {
        this.customerSearchModel = customerSearchModel;
    }

    public void setOnCustomerModelFilterListener(OnCustomerModelFilterListener onCustomerModelFilterListener) {
        this.onCustomerModelFilterListener = onCustomerModelFilterListener;
    }

    /**
     * Returns true only if the customer passes every check in turn, and stops at the first
     * failure. The keyword check passes when the keyword is empty or is a substring of the name,
     * contact, address or mobile. When no search model is set, that keyword test is the only one
     * applied. After it come channel, status, info state, products, area and the creation-time
     * range.
     */
    private boolean match(CustomerModel customerModel, String compareSource) {
        if (!(TextUtils.isEmpty(compareSource) || customerModel.getCustomerName().contains(compareSource) || customerModel.getContactName().contains(compareSource) || customerModel.getCustomerAddress().contains(compareSource) || customerModel.getContactMobile().contains(compareSource))) {
            return false;
        }
        if (customerSearchModel == null) {
            return true;
        }
        // An empty channel, or ChannelTypeEnum.全部, means no channel restriction. Any other value
        // must equal the customer's channel type exactly.
        if (!(TextUtils.isEmpty(customerSearchModel.getChannelType()) || customerSearchModel.getChannelType().equals(ChannelTypeEnum.全部.name()) || customerSearchModel.getChannelType().equals(customerModel.getChannelType()))) {
            return false;
        }
        // Only the 停用 and 启用 names restrict status, by comparing stopFlag with that enum's code.
        // Any other non-empty value lets every customer through.
        if (!TextUtils.isEmpty(customerSearchModel.getStatus()) && !customerSearchModel.getStatus().equals(CustomerStatusEnum.全部.name())) {
            if (customerSearchModel.getStatus().equals(CustomerStatusEnum.停用.name())) {
                if (customerModel.getStopFlag() != CustomerStatusEnum.停用.code) {
                    return false;
                }
            } else if (customerSearchModel.getStatus().equals(CustomerStatusEnum.启用.name())) {
                if (customerModel.getStopFlag() != CustomerStatusEnum.启用.code) {
                    return false;
                }
            }
        }
        // Like the status check, only the 正常, 异常 and 警告 names restrict the result, each by
        // comparing exceptionState with that constant's code.
        if (!TextUtils.isEmpty(customerSearchModel.getInfoState()) && !customerSearchModel.getInfoState().equals(CustomerInfoStatusEnum.全部.name())) {
            if (customerSearchModel.getInfoState().equals(CustomerInfoStatusEnum.正常.name())) {
                if (customerModel.getExceptionState() != CustomerInfoStatusEnum.正常.code) {
                    return false;
                }
            } else if (customerSearchModel.getInfoState().equals(CustomerInfoStatusEnum.异常.name())) {
                if (customerModel.getExceptionState() != CustomerInfoStatusEnum.异常.code) {
                    return false;
                }
            } else if (customerSearchModel.getInfoState().equals(CustomerInfoStatusEnum.警告.name())) {
                if (customerModel.getExceptionState() != CustomerInfoStatusEnum.警告.code) {
                    return false;
                }
            }
        }
        List<ProChooseModel> proChooseModels = customerSearchModel.getProChooseModels();
        if (!(proChooseModels == null || proChooseModels.isEmpty())) {
            // Every chosen product must appear as a substring of the customer's product name, so
            // choosing more products narrows the result.
            for (ProChooseModel proChooseModel : proChooseModels) {
                if (!customerModel.getProName().contains(proChooseModel.getProName())) {
                    return false;
                }
            }
        }
        List<AreaMultipleChoicesModel> areaModels = customerSearchModel.getAreaModels();
        if (!(areaModels == null || areaModels.isEmpty())) {
            String customerProvince = customerModel.getCustomerProvince();
            String customerCity = customerModel.getCustomerCity();
            String customerDistrict = customerModel.getCustomerDistrict();
            // Missing customer fields become "" so that equals below never runs on null. A
            // selected area whose name is empty then matches a customer whose field is empty.
            if (TextUtils.isEmpty(customerProvince)) {
                customerProvince = "";
            }
            if (TextUtils.isEmpty(customerCity)) {
                customerCity = "";
            }
            if (TextUtils.isEmpty(customerDistrict)) {
                customerDistrict = "";
            }
            // 任一所选区域与客户所在地匹配即可
            boolean find = false;
            // A null province, city or district in a selection acts as a wildcard for that level.
            // For example, a selection with province P, null city and district D matches any
            // customer in P whose district is D, whatever the city.
            for (AreaMultipleChoicesModel areaModel : areaModels) {
                AreaModel province = areaModel.getProvince();
                if (province != null) {
                    String provinceName = province.getName();
                    if (TextUtils.isEmpty(provinceName)) {
                        provinceName = "";
                    }
                    if (!customerProvince.equals(provinceName)) {
                        continue;
                    }
                }
                AreaModel city = areaModel.getCity();
                if (city != null) {
                    String cityName = city.getName();
                    if (TextUtils.isEmpty(cityName)) {
                        cityName = "";
                    }
                    if (!customerCity.equals(cityName)) {
                        continue;
                    }
                }
                AreaModel district = areaModel.getDistrict();
                if (district != null) {
                    String districtName = district.getName();
                    if (TextUtils.isEmpty(districtName)) {
                        districtName = "";
                    }
                    if (!customerDistrict.equals(districtName)) {
                        continue;
                    }
                }
                find = true;
                break;
            }
            if (!find) {
                return false;
            }
        }
        // Both bounds are inclusive and are compared as strings. The check is only right when
        // createTime and both bounds share a format in which text order equals time order.
        if (!(TextUtils.isEmpty(customerSearchModel.getBeginDate()) || customerModel.getCreateTime().compareTo(customerSearchModel.getBeginDate()) >= 0)) {
            return false;
        }
        if (TextUtils.isEmpty(customerSearchModel.getEndDate()) || customerModel.getCreateTime().compareTo(customerSearchModel.getEndDate()) <= 0) {
            return true;
        }
        return false;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        FilterResults filterResults = new FilterResults();
        List<CustomerModel> matchCustomerModel = new ArrayList<>();
        MyNumberModel numberModel = new MyNumberModel();
        int sptNum = 0, xjsNum = 0, lssNum = 0;
        for (int i = 0; i < this.customerModels.size(); i++) {

            CustomerModel customerModel = this.customerModels.get(i);
            if (match(customerModel, constraint.toString())) {
                // Matches whose channel type is none of these three names go into the list but add
                // to no counter. For example, matches of types 省平台, 县级商 and 省平台 give sptNum 2,
                // xjsNum 1, lssNum 0 and a list of three.
                if (customerModel.getChannelType().equals(ChannelTypeEnum.省平台.name()))
                    sptNum++;
                else if (customerModel.getChannelType().equals(ChannelTypeEnum.县级商.name()))
                    xjsNum++;
                else if (customerModel.getChannelType().equals(ChannelTypeEnum.零售商.name()))
                    lssNum++;
                matchCustomerModel.add(customerModel);
            }
        }
        numberModel.setSptNum(sptNum);
        numberModel.setXjsNum(xjsNum);
        numberModel.setLssNum(lssNum);
        numberModel.setList(matchCustomerModel);

        // count is always 1, even with zero matches, because the single payload is the
        // MyNumberModel. The real number of matches is the size of its list.
        filterResults.count = 1;
        filterResults.values = numberModel;
        return filterResults;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        if (this.onCustomerModelFilterListener != null) {
            this.onCustomerModelFilterListener.onPublishResults((MyNumberModel)results.values);
        }
    }

    public interface OnCustomerModelFilterListener {
        void onPublishResults(MyNumberModel matchCustomerModel);

    }
}
