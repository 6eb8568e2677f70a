/*
 * Holds a user's permission flags in four groups: user type, add, edit and view. Each group is a
 * non-static inner class, so an instance needs an enclosing AuthorUser. Each enable method returns
 * true only when its int field equals ENABLE (1). Any other value means disabled, including the
 * default 0 when a field was never set.
 */
package com.quavoro.qyngcom.bean;

/**
 * 用户权限model
 */
public class AuthorUser {
    //权限状态
    private static final int ENABLE = 1;
    private static final int UNENABLE = 0;

    private AuthorUserType UserType;
    private AuthorAdd AuthAdd;
    private AuthorEdit AuthEdit;
    private AuthorSee AuthSee;

    public AuthorUserType getUserType() {
        return UserType;
    }

    public void setUserType(AuthorUserType userType) {
        UserType = userType;
    }

    public AuthorAdd getAuthAdd() {
        return AuthAdd;
    }

    public void setAuthAdd(AuthorAdd authAdd) {
        AuthAdd = authAdd;
    }

    public AuthorEdit getAuthEdit() {
        return AuthEdit;
    }

    public void setAuthEdit(AuthorEdit authEdit) {
        AuthEdit = authEdit;
    }

    public AuthorSee getAuthSee() {
        return AuthSee;
    }

    public void setAuthSee(AuthorSee authSee) {
        AuthSee = authSee;
    }

    /**
     * 用户类型
     * IsAdmin 1:管理员  2:业务员 3:其他
     */
    public class AuthorUserType {
        /**
         * These values match the codes in AuthorUserTypeEnum: 1, 2 and 3.
         */
        public int IsAdmin;
    }

    public class AuthorAdd {
        //AddNoApprove    0 不可以添加未审批客户
        //1 - 可以添加未审批客户   (业务员添加客户时)
        private int AddAPPCustomer;//APP是否可新增客户
        private int AddNoApprove;//是否可以添加未审批客户

        public boolean enableAdd() {
            // Only the exact value 1 enables adding; 0, 2 and any other number all give false.
            return AddAPPCustomer == ENABLE ? true : false;
        }

        public boolean enableAddNoApprove() {
            return AddNoApprove == ENABLE ? true : false;
        }
    }

    public class AuthorEdit {
        int BaseInfo;
        int ContactUsers;
        int AddressInfos;
        int ParentCustomers;
        int DutySaler;
        int ShareSaler;
        int BankList;
        int CertInfo;
        int StopOperate;
        int DeleteOperate;

        /**
         * Returns true when at least one of the six content sections is editable. DutySaler,
         * ShareSaler, StopOperate and DeleteOperate do not count here. For example, if only
         * DeleteOperate is 1, this returns false while enableDelete returns true.
         */
        public boolean enableEidt() {
            if (BaseInfo == ENABLE
                    || ContactUsers == ENABLE
                    || AddressInfos == ENABLE
                    || ParentCustomers == ENABLE
                    || BankList == ENABLE
                    || CertInfo == ENABLE) {
                return true;
            }
            return false;
        }

        public boolean enableBaseInfo() {
            return BaseInfo == ENABLE ? true : false;
        }

        public boolean enableContactInfo() {
            return ContactUsers == ENABLE ? true : false;
        }

        /**
         * 银行账户信息
         */
        public boolean enableBankInfo() {
            return BankList == ENABLE ? true : false;
        }


        /**
         * 地址相关信息
         */
        public boolean enableAddressInfo() {
            return AddressInfos == ENABLE ? true : false;
        }

        public boolean enableCertInfo() {
            return CertInfo == ENABLE ? true : false;
        }

        public boolean enableParentInfo() {
            return ParentCustomers == ENABLE ? true : false;
        }

        public boolean enableStop() {
            return StopOperate == ENABLE ? true : false;
        }

        public boolean enableDelete() {
            return DeleteOperate == ENABLE ? true : false;
        }

        public boolean enableDuty() {
            return DutySaler == ENABLE ? true : false;
        }

        public boolean enableShare() {
            return ShareSaler == ENABLE ? true : false;
        }

    }

    public class AuthorSee {
        /**
         * The view flags are separate from the edit flags, so a section can be visible without
         * being editable.
         */
        int BaseInfo;
        int ContactUsers;
        int ParentCustomers;
        int DutyAndShareSaler;
        int ChangeRecord;
        int VisitRecord;
        int BankList;
        int AddressInfos;
        int CertInfo;

        public boolean enableContactInfo() {
            return ContactUsers == ENABLE ? true : false;
        }

        public boolean enableBankInfo() {
            return BankList == ENABLE ? true : false;
        }

        public boolean enableAddressInfo() {
            return AddressInfos == ENABLE ? true : false;
        }

        public boolean enableCertInfo() {
            return CertInfo == ENABLE ? true : false;
        }

        public boolean enableDuty() {
            // One combined flag, DutyAndShareSaler, grants viewing of both duty and share
            // salespeople together.
            return DutyAndShareSaler == ENABLE ? true : false;
        }

        public boolean enableParent() {
            return ParentCustomers == ENABLE ? true : false;
        }

        public boolean enableVisitRecord() {
            return VisitRecord == ENABLE ? true : false;
        }

        public boolean enableChangeRecord() {
            return ChangeRecord == ENABLE ? true : false;
        }
    }
}
