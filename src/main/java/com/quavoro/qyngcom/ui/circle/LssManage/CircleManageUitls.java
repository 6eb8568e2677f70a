/*
 * Wraps the server calls that manage circles and their member accounts: adding and updating
 * experts and distributor, retailer and farmer administrators, and adding, updating and copying
 * circles. Each request method turns a model into JSON under the body parameter strJson, adds
 * image files where needed, and sends it through an HttpManagerS built fresh for that call. Every
 * response goes back through the one listener held in circleManageUitlsListner, tagged with a TYPE
 * constant that names the call, so a single listener can tell the results apart. The nested
 * OrgModle, oldPic and PersonModlel classes are the payloads that get serialized.
 */
package com.quavoro.qyngcom.ui.circle.LssManage;

import android.content.Context;

import com.quavoro.kit.net.NetBean;
import com.quavoro.qyngcom.base.API;
import com.quavoro.qyngcom.bean.CircleBaseInfo;
import com.quavoro.qyngcom.bean.UserModel;
import com.quavoro.qyngcom.bean.dto.GroupCircleInfoDto;
import com.quavoro.qyngcom.http.HttpManagerS;
import com.quavoro.qyngcom.http.RequestCallBack;
import com.quavoro.qyngcom.utils.GsonUtils;
import com.lidroid.xutils.http.RequestParams;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 圈子管理接口工具类
 * <p/>
 */
public class CircleManageUitls {
    /**
     * Read inside each callback when the response arrives, not when the request is sent, so a
     * listener set after a call starts still gets that call's result. While it is null, every
     * outcome is dropped silently, because each callback checks for null before calling it.
     */
    CircleManageUitlsListner circleManageUitlsListner;
    /**
     * Handed to every HttpManagerS.Builder here except the one in copyCircle, which is built
     * without a context.
     */
    Context context;

    /**
     * No listener is set here; call setCircleManageUitlsListner before any result is expected, or
     * results are discarded.
     */
    public CircleManageUitls(Context context) {
        this.context = context;
    }

    /**
     * 新增专家用户
     *
     * @param personModlel
     */
    public void AddExpert(PersonModlel personModlel) {
        // Sends the expert as JSON under strJson. The response body is not passed on, so a
        // successful add reaches onSucess with a null payload and the tag ADDEXPERT.
        String url = API.URL_PARANT.AddExpert();
        RequestParams params = HttpManagerS.params();
        String personeJson = GsonUtils.toJSON(personModlel);
        params.addBodyParameter("strJson", personeJson);
        // Three outcomes: a reply with isOk true goes to onSucess; a reply with isOk false goes to
        // onFiall with the server's info text; a transport failure reported through onFailure goes
        // to onError with its message.
        new HttpManagerS.Builder().setContext(context).build().send(url, params, new RequestCallBack<NetBean<UserModel, UserModel>>() {
            @Override
            public void onSuccess(NetBean<UserModel, UserModel> result) {
                if (result.isOk()) {
                    if (circleManageUitlsListner != null) {
                        circleManageUitlsListner.onSucess(TYPE.ADDEXPERT, null);
                    }
                } else {
                    if (circleManageUitlsListner != null) {
                        circleManageUitlsListner.onFiall(TYPE.ADDEXPERT, result.getInfo());
                    }
                }

            }

            @Override
            public void onFailure(Exception error, String msg) {
                // The base RequestCallBack failure handling runs first, then the listener is told
                // with the tag ADDEXPERT.
                super.onFailure(error, msg);
                if (circleManageUitlsListner != null)
                    circleManageUitlsListner.onError(TYPE.ADDEXPERT, msg);

            }
        });


    }

    /**
     * 更新专家用户
     *
     * @param personModlel
     */
    public void UpdateExpert(PersonModlel personModlel) {
        // Same flow as AddExpert against the UpdateExpert endpoint. The whole PersonModlel is
        // sent, so fields such as Id travel with it. Success reaches the listener with the tag
        // UPDATEEXPERT and a null payload.
        String url = API.URL_PARANT.UpdateExpert();
        RequestParams params = HttpManagerS.params();
        String personeJson = GsonUtils.toJSON(personModlel);
        params.addBodyParameter("strJson", personeJson);
        new HttpManagerS.Builder().setContext(context).build().send(url, params, new RequestCallBack<NetBean<UserModel, UserModel>>() {
            @Override
            public void onSuccess(NetBean<UserModel, UserModel> result) {
                // A reply that arrives but is not ok goes to onFiall, not onError; onError is kept
                // for failures that come through onFailure.
                if (result.isOk()) {
                    if (circleManageUitlsListner != null) {
                        circleManageUitlsListner.onSucess(TYPE.UPDATEEXPERT, null);
                    }
                } else {
                    if (circleManageUitlsListner != null) {
                        circleManageUitlsListner.onFiall(TYPE.UPDATEEXPERT, result.getInfo());
                    }
                }

            }

            @Override
            public void onFailure(Exception error, String msg) {
                super.onFailure(error, msg);
                if (circleManageUitlsListner != null)
                    circleManageUitlsListner.onError(TYPE.UPDATEEXPERT, msg);

            }
        });
    }

    /**
     * 新增经销商管理员
     *
     * @param personModlel
     */
    public void AddUserDistributor(PersonModlel personModlel) {
        // Same pattern for adding a distributor administrator. Results are tagged
        // ADDUSERDISTRIBUTOR, and success carries no payload.
        String url = API.URL_PARANT.AddUserDistributor();
        RequestParams params = HttpManagerS.params();
        String personeJson = GsonUtils.toJSON(personModlel);
        params.addBodyParameter("strJson", personeJson);
        new HttpManagerS.Builder().setContext(context).build().send(url, params, new RequestCallBack<NetBean<UserModel, UserModel>>() {
            @Override
            public void onSuccess(NetBean<UserModel, UserModel> result) {
                if (result.isOk()) {
                    if (circleManageUitlsListner != null) {
                        circleManageUitlsListner.onSucess(TYPE.ADDUSERDISTRIBUTOR, null);
                    }
                } else {
                    if (circleManageUitlsListner != null) {
                        circleManageUitlsListner.onFiall(TYPE.ADDUSERDISTRIBUTOR, result.getInfo());
                    }
                }

            }

            @Override
            public void onFailure(Exception error, String msg) {
                super.onFailure(error, msg);
                if (circleManageUitlsListner != null)
                    circleManageUitlsListner.onError(TYPE.ADDUSERDISTRIBUTOR, msg);

            }
        });
    }

    /**
     * 更新经销商管理员
     *
     * @param personModlel
     */
    public void UpdateUserDistributor(PersonModlel personModlel) {
        // Same pattern for updating a distributor administrator. Results are tagged
        // UPDATEUSERDISTRIBUTOR, and success carries no payload.
        String url = API.URL_PARANT.UpdateUserDistributor();
        RequestParams params = HttpManagerS.params();
        String personeJson = GsonUtils.toJSON(personModlel);
        params.addBodyParameter("strJson", personeJson);
        new HttpManagerS.Builder().setContext(context).build().send(url, params, new RequestCallBack<NetBean<UserModel, UserModel>>() {
            @Override
            public void onSuccess(NetBean<UserModel, UserModel> result) {
                if (result.isOk()) {
                    if (circleManageUitlsListner != null) {
                        circleManageUitlsListner.onSucess(TYPE.UPDATEUSERDISTRIBUTOR, null);
                    }
                } else {
                    if (circleManageUitlsListner != null) {
                        circleManageUitlsListner.onFiall(TYPE.UPDATEUSERDISTRIBUTOR, result.getInfo());
                    }
                }

            }

            @Override
            public void onFailure(Exception error, String msg) {
                super.onFailure(error, msg);
                if (circleManageUitlsListner != null)
                    circleManageUitlsListner.onError(TYPE.UPDATEUSERDISTRIBUTOR, msg);

            }
        });
    }

    /**
     * 新增零售商管理员
     *
     * @param personModlel
     */
    public void AddUserRetailer(PersonModlel personModlel) {
        // Same pattern for adding a retailer administrator. Results are tagged ADDUSERRETAILER,
        // and success carries no payload.
        String url = API.URL_PARANT.AddUserRetailer();
        RequestParams params = HttpManagerS.params();
        String personeJson = GsonUtils.toJSON(personModlel);
        params.addBodyParameter("strJson", personeJson);
        new HttpManagerS.Builder().setContext(context).build().send(url, params, new RequestCallBack<NetBean<UserModel, UserModel>>() {
            @Override
            public void onSuccess(NetBean<UserModel, UserModel> result) {
                if (result.isOk()) {
                    if (circleManageUitlsListner != null) {
                        circleManageUitlsListner.onSucess(TYPE.ADDUSERRETAILER, null);
                    }
                } else {
                    if (circleManageUitlsListner != null) {
                        circleManageUitlsListner.onFiall(TYPE.ADDUSERRETAILER, result.getInfo());
                    }
                }

            }

            @Override
            public void onFailure(Exception error, String msg) {
                super.onFailure(error, msg);
                if (circleManageUitlsListner != null)
                    circleManageUitlsListner.onError(TYPE.ADDUSERRETAILER, msg);

            }
        });
    }


    /**
     * 更新零售商管理员
     *
     * @param personModlel
     */
    public void UpdateUserRetailer(PersonModlel personModlel) {
        // Same pattern for updating a retailer administrator. Results are tagged
        // UPDATEUSERRETAILER, and success carries no payload.
        String url = API.URL_PARANT.UpdateUserRetailer();
        RequestParams params = HttpManagerS.params();
        String personeJson = GsonUtils.toJSON(personModlel);
        params.addBodyParameter("strJson", personeJson);
        new HttpManagerS.Builder().setContext(context).build().send(url, params, new RequestCallBack<NetBean<UserModel, UserModel>>() {
            @Override
            public void onSuccess(NetBean<UserModel, UserModel> result) {
                if (result.isOk()) {
                    if (circleManageUitlsListner != null) {
                        circleManageUitlsListner.onSucess(TYPE.UPDATEUSERRETAILER, null);
                    }
                } else {
                    if (circleManageUitlsListner != null) {
                        circleManageUitlsListner.onFiall(TYPE.UPDATEUSERRETAILER, result.getInfo());
                    }
                }

            }

            @Override
            public void onFailure(Exception error, String msg) {
                super.onFailure(error, msg);
                if (circleManageUitlsListner != null)
                    circleManageUitlsListner.onError(TYPE.UPDATEUSERRETAILER, msg);

            }
        });
    }


    /**
     * 新增种植户管理员
     *
     * @param personModlel
     */
    public void AddUserFarmer(PersonModlel personModlel) {
        // Same pattern for adding a farmer administrator. Results are tagged ADDUSERFARMER, and
        // success carries no payload.
        String url = API.URL_PARANT.AddUserFarmer();
        RequestParams params = HttpManagerS.params();
        String personeJson = GsonUtils.toJSON(personModlel);
        params.addBodyParameter("strJson", personeJson);
        new HttpManagerS.Builder().setContext(context).build().send(url, params, new RequestCallBack<NetBean<UserModel, UserModel>>() {
            @Override
            public void onSuccess(NetBean<UserModel, UserModel> result) {
                if (result.isOk()) {
                    if (circleManageUitlsListner != null) {
                        circleManageUitlsListner.onSucess(TYPE.ADDUSERFARMER, null);
                    }
                } else {
                    if (circleManageUitlsListner != null) {
                        circleManageUitlsListner.onFiall(TYPE.ADDUSERFARMER, result.getInfo());
                    }
                }

            }

            @Override
            public void onFailure(Exception error, String msg) {
                super.onFailure(error, msg);
                if (circleManageUitlsListner != null)
                    circleManageUitlsListner.onError(TYPE.ADDUSERFARMER, msg);

            }
        });
    }


    /**
     * 更新种植户管理员
     *
     * @param personModlel
     */
    public void UpdateUserFarmer(PersonModlel personModlel) {
        // Same pattern for updating a farmer administrator. Results are tagged UPDATEUSERFARMER,
        // and success carries no payload.
        String url = API.URL_PARANT.UpdateUserFarmer();
        RequestParams params = HttpManagerS.params();
        String personeJson = GsonUtils.toJSON(personModlel);
        params.addBodyParameter("strJson", personeJson);
        new HttpManagerS.Builder().setContext(context).build().send(url, params, new RequestCallBack<NetBean<UserModel, UserModel>>() {
            @Override
            public void onSuccess(NetBean<UserModel, UserModel> result) {
                if (result.isOk()) {
                    if (circleManageUitlsListner != null) {
                        circleManageUitlsListner.onSucess(TYPE.UPDATEUSERFARMER, null);
                    }
                } else {
                    if (circleManageUitlsListner != null) {
                        circleManageUitlsListner.onFiall(TYPE.UPDATEUSERFARMER, result.getInfo());
                    }
                }

            }

            @Override
            public void onFailure(Exception error, String msg) {
                super.onFailure(error, msg);
                if (circleManageUitlsListner != null)
                    circleManageUitlsListner.onError(TYPE.UPDATEUSERFARMER, msg);

            }
        });
    }


    /**
     * 新增圈子的
     */

    public void AddCircle(final PersonModlel personModlel, OrgModle groupCircleInfoDto, List<String> imgUris) {
        // Unlike the user methods, one request carries two JSON payloads: the circle under strJson
        // and the person under strUserJson, plus any image files.
        String url = API.URL_PARANT.AddCircle();
        RequestParams params = HttpManagerS.params();
        String orgJson = GsonUtils.toJSON(groupCircleInfoDto);
        String personeJson = GsonUtils.toJSON(personModlel);
        params.addBodyParameter("strJson", orgJson);
        params.addBodyParameter("strUserJson", personeJson);
        // A null list counts as empty, so no file parts are added and the timeout falls to its
        // minimum.
        int size = imgUris != null ? imgUris.size() : 0;
        for (int i = 0; i < size; i++) {
            String imgUri = imgUris.get(i);
            // Parts are named profile_picture0, profile_picture1 and so on, in list order. Each
            // string is used as a local file path.
            params.addBodyParameter("profile_picture" + i, new File(imgUri));

        }
        // The timeout grows by one minute per image. Zero images give 0, which is raised to 5000
        // ms. Two images give 2 * 60 * 1000 = 120000 ms.
        int times = size * 60 * 1000;
        if (times <= 5000) {// 按图片数量计算超时，最少5秒，时间单位：毫秒
            times = 5 * 1000;
        }
        // The computed value goes to setConnectTimeOut only for this request. On success the
        // listener gets result.getInfo() as its payload, not null.
        new HttpManagerS.Builder().setContext(context).setConnectTimeOut(times).build().send(url, params, new RequestCallBack<NetBean<UserModel, UserModel>>() {
            @Override
            public void onSuccess(NetBean<UserModel, UserModel> result) {
                if (result.isOk()) {
                    if (circleManageUitlsListner != null) {
                        circleManageUitlsListner.onSucess(TYPE.ADDCIRCLE, result.getInfo());
                    }
                } else {
                    if (circleManageUitlsListner != null) {
                        circleManageUitlsListner.onFiall(TYPE.ADDCIRCLE, result.getInfo());
                    }
                }

            }

            @Override
            public void onFailure(Exception error, String msg) {
                super.onFailure(error, msg);
                if (circleManageUitlsListner != null)
                    circleManageUitlsListner.onError(TYPE.ADDCIRCLE, msg);

            }
        });
    }

    /**
     * 更新圈子
     */

    public void UpdateCircle(OrgModle groupCircleInfoDto, List<String> imgUris, String pid, List<CircleBaseInfo> baseInfos) {
        // Builds one copy entry per CircleBaseInfo. A null baseInfos leaves the list empty, but
        // the list is still attached below, so CopyCircleArray becomes an empty list instead of
        // keeping any earlier value.
        List<GroupCircleInfoDto> copyCircs = new ArrayList<>();
        if (baseInfos != null) {
            for (int i = 0; i < baseInfos.size(); i++) {
                GroupCircleInfoDto copycircl = new GroupCircleInfoDto();
                // Each entry takes its Pid from the base info's root code and its RootCode from
                // pid. For example, root codes A and B with pid P give [{Pid A, RootCode P}, {Pid
                // B, RootCode P}].
                copycircl.Pid = baseInfos.get(i).getRootCode();
                copycircl.RootCode = pid;
                copyCircs.add(copycircl);
            }


        }
        // Writes into the caller's OrgModle, so the caller sees RootCode and CopyCircleArray
        // changed after the call. groupCircleInfoDto must not be null, since it is dereferenced
        // here.
        groupCircleInfoDto.setRootCode(pid);
        groupCircleInfoDto.setCopyCircleArray(copyCircs);
        String url = API.URL_PARANT.UpdateCircle();
        RequestParams params = HttpManagerS.params();
        String orgJson = GsonUtils.toJSON(groupCircleInfoDto);
        params.addBodyParameter("strJson", orgJson);
        int size = imgUris != null ? imgUris.size() : 0;
        // Counts only the files actually added, so part names stay contiguous even when remote
        // entries are skipped.
        int index = 0;
        // 只上传本地图片，已在服务器上的（http:）跳过
        for (int i = 0; i < size; i++) {
            String imgUri = imgUris.get(i);
            // Example: for ["http:/x.jpg", "/sd/a.jpg", "/sd/b.jpg"], a.jpg becomes
            // profile_picture0 and b.jpg becomes profile_picture1. The check is a plain prefix
            // test on "http:".
            if (!imgUri.startsWith("http:")) {
                params.addBodyParameter("profile_picture" + index, new File(imgUri));
                index++;
            }
        }
        // The timeout uses the full list size, skipped remote entries included. One http: entry
        // and two local ones give 3 * 60000 = 180000 ms, and an empty list gives the 5000 ms
        // floor.
        int times = size * 60 * 1000;
        if (times <= 5000) {// 按图片数量计算超时，最少5秒，时间单位：毫秒
            times = 5 * 1000;
        }
        new HttpManagerS.Builder().setContext(context).setConnectTimeOut(times).build().send(url, params, new RequestCallBack<NetBean<UserModel, UserModel>>() {
            @Override
            public void onSuccess(NetBean<UserModel, UserModel> result) {
                if (result.isOk()) {
                    if (circleManageUitlsListner != null) {
                        // As in AddCircle, success carries result.getInfo(), tagged UPDATECIRCLE.
                        circleManageUitlsListner.onSucess(TYPE.UPDATECIRCLE, result.getInfo());
                    }
                } else {
                    if (circleManageUitlsListner != null) {
                        circleManageUitlsListner.onFiall(TYPE.UPDATECIRCLE, result.getInfo());
                    }
                }

            }

            @Override
            public void onFailure(Exception error, String msg) {
                super.onFailure(error, msg);
                if (circleManageUitlsListner != null)
                    circleManageUitlsListner.onError(TYPE.UPDATECIRCLE, msg);

            }
        });
    }

    /**
     * 复制圈子
     *
     * @param targeCircleId 目标
     * @param sourceCircleId 复制源
     */
    public void copyCircle(String targeCircleId, String sourceCircleId) {
        // Unlike the other requests, the JSON is built by hand with org.json, not serialized from
        // a model class.
        RequestParams requestParams = HttpManagerS.params();
        try {
            JSONObject jo = new JSONObject();
            // Pid holds the target circle and Id holds the source, so swapping the arguments
            // copies in the other direction.
            jo.put("Pid",targeCircleId);// 目标
            jo.put("Id", sourceCircleId);// 复制源
            // If building the JSON throws, the exception is only printed and the request below is
            // still sent, with no strJson part.
            requestParams.addBodyParameter("strJson",jo.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }


        // Built with no context and no explicit timeout, so the builder's defaults apply. The
        // reply is typed as NetBean<String, String>, not the UserModel form used elsewhere.
        new HttpManagerS.Builder().build().send(API.URL_PARANT.COPYCIRCLE(), requestParams,
                new RequestCallBack<NetBean<String, String>>() {
                    @Override
                    public void onSuccess(NetBean<String, String> result) {
                        if(result.isOk()){
                            if (null != circleManageUitlsListner) {
                                // Success is tagged COPYCIRCLE and passes result.getInfo() on as
                                // the payload.
                                circleManageUitlsListner.onSucess(TYPE.COPYCIRCLE, result.getInfo());
                            }
                        }else{
                            if (null != circleManageUitlsListner) {
                                circleManageUitlsListner.onFiall(TYPE.COPYCIRCLE, result.getInfo());
                            }
                        }
                    }

                    @Override
                    public void onFailure(Exception error, String msg) {
                        // super.onFailure is not called here, so only the listener hears of the
                        // failure.
                        if (null != circleManageUitlsListner) {
                            circleManageUitlsListner.onError(TYPE.COPYCIRCLE, msg);
                        }
                    }

                });

    }

    /**
     * Circle payload. AddCircle and UpdateCircle serialize it into strJson, and UpdateCircle
     * overwrites RootCode and CopyCircleArray on it before sending.
     */
    public static class OrgModle {
        String Id;
        String Name;
        String Address;
        String CircleGroupType;
        String Pid;
        String IsExistUser;
        String SaleProduct;
        /**
         * References to pictures as oldPic entries, each carrying only a PicId.
         */
        List<oldPic> ImgList;
        /**
         * The one private field in this class. UpdateCircle always replaces it with its pid
         * argument.
         */
        private String RootCode;
        /**
         * Filled by UpdateCircle from its baseInfos argument. Each entry pairs a base info's root
         * code (Pid) with the updated circle's root code (RootCode).
         */
        List<GroupCircleInfoDto> CopyCircleArray;
        String UserName;
        String Province;
        String City;
        String Area;

        public String getId() {
            return Id;
        }

        public void setId(String id) {
            Id = id;
        }

        public String getName() {
            return Name;
        }

        public void setName(String name) {
            Name = name;
        }

        public String getAddress() {
            return Address;
        }

        public void setAddress(String address) {
            Address = address;
        }

        public String getCircleGroupType() {
            return CircleGroupType;
        }

        public void setCircleGroupType(String circleGroupType) {
            CircleGroupType = circleGroupType;
        }

        public String getPid() {
            return Pid;
        }

        public void setPid(String pid) {
            Pid = pid;
        }

        public String getIsExistUser() {
            return IsExistUser;
        }

        public void setIsExistUser(String isExistUser) {
            IsExistUser = isExistUser;
        }

        public String getSaleProduct() {
            return SaleProduct;
        }

        public void setSaleProduct(String saleProduct) {
            SaleProduct = saleProduct;
        }

        public List<oldPic> getImgList() {
            return ImgList;
        }

        public void setImgList(List<oldPic> imgList) {
            ImgList = imgList;
        }

        public String getRootCode() {
            return RootCode;
        }

        public void setRootCode(String rootCode) {
            RootCode = rootCode;
        }

        public List<GroupCircleInfoDto> getCopyCircleArray() {
            return CopyCircleArray;
        }

        public void setCopyCircleArray(List<GroupCircleInfoDto> copyCircleArray) {
            CopyCircleArray = copyCircleArray;
        }


        public String getUserName() {
            return UserName;
        }

        public void setUserName(String userName) {
            UserName = userName;
        }

        public String getProvince() {
            return Province;
        }

        public void setProvince(String province) {
            Province = province;
        }

        public String getCity() {
            return City;
        }

        public void setCity(String city) {
            City = city;
        }

        public String getArea() {
            return Area;
        }

        public void setArea(String area) {
            Area = area;
        }
    }

    /**
     * Picture reference held in OrgModle.ImgList. It carries only an identifier.
     */
    public static class oldPic {
        String PicId;

        public String getPicId() {
            return PicId;
        }

        public void setPicId(String picId) {
            PicId = picId;
        }
    }

    /**
     * Person payload. The six user methods send it under strJson, and AddCircle sends it under
     * strUserJson next to the circle.
     */
    public static class PersonModlel {
        String UserName;
        String Mobile;
        String Password;
        String Id;
        String CircleId;
        String CompanyPost;
        String Tel;
        String StorePost;
        String CreateMan;
        String TrueName;
        String IsHighMode;
        /**
         * Its name starts in lower case, unlike the other fields. Its accessors follow the
         * standard getter and setter form.
         */
        String productIds;

        public String getProductIds() {
            return productIds;
        }

        public void setProductIds(String productIds) {
            this.productIds = productIds;
        }

        public String getIsHighMode() {
            return IsHighMode;
        }

        public void setIsHighMode(String isHighMode) {
            IsHighMode = isHighMode;
        }

        public String getUserName() {
            return UserName;
        }

        public void setUserName(String userName) {
            UserName = userName;
        }

        public String getMobile() {
            return Mobile;
        }

        public void setMobile(String mobile) {
            Mobile = mobile;
        }

        public String getPassword() {
            return Password;
        }

        public void setPassword(String password) {
            Password = password;
        }

        public String getId() {
            return Id;
        }

        public void setId(String id) {
            Id = id;
        }

        public String getCircleId() {
            return CircleId;
        }

        public void setCircleId(String circleId) {
            CircleId = circleId;
        }

        public String getCompanyPost() {
            return CompanyPost;
        }

        public void setCompanyPost(String companyPost) {
            CompanyPost = companyPost;
        }

        public String getTel() {
            return Tel;
        }

        public void setTel(String tel) {
            Tel = tel;
        }

        public String getStorePost() {
            return StorePost;
        }

        public void setStorePost(String storePost) {
            StorePost = storePost;
        }

        public String getCreateMan() {
            return CreateMan;
        }

        public void setCreateMan(String createMan) {
            CreateMan = createMan;
        }

        public String getTrueName() {
            return TrueName;
        }

        public void setTrueName(String trueName) {
            TrueName = trueName;
        }
    }

    /**
     * Replaces any earlier listener. Callbacks for requests already in flight go to whichever
     * listener is set when their response arrives.
     */
    public void setCircleManageUitlsListner(CircleManageUitlsListner circleManageUitlsListner) {
        this.circleManageUitlsListner = circleManageUitlsListner;
    }

    /**
     * 返回的一些状态
     */
    public interface CircleManageUitlsListner {
        /**
         * Called when the reply is ok. The user methods pass null as o; the circle methods pass
         * result.getInfo().
         */
        public void onSucess(TYPE type, Object o);

        /**
         * Called when a reply arrives but isOk is false. msg is the server's info text.
         */
        public void onFiall(TYPE type, String msg);

        /**
         * Called when the request fails through onFailure. msg is the failure message from the
         * HTTP layer.
         */
        public void onError(TYPE type, String msg);

    }

    /**
     * One constant per request method, passed to every listener call so results can be told apart.
     */
    public enum TYPE {
        UPDATECIRCLE, ADDCIRCLE, UPDATEUSERFARMER, ADDUSERFARMER, UPDATEUSERRETAILER, ADDUSERRETAILER, UPDATEUSERDISTRIBUTOR
        , ADDUSERDISTRIBUTOR, UPDATEEXPERT, ADDEXPERT,COPYCIRCLE

    }

}
