/*
 * Groups users under a first letter for a selection list: each SelectUserModel holds one
 * FirstLetter and its UsersList of UserDataModel entries. The nested entries carry the project's
 * selection annotations. These tag Id as the model id, UserName as the title and FirstLetter as
 * the letter, with idName values "tv_title" and "tv_letter".
 */
package com.quavoro.qyngcom.bean;

import com.quavoro.qyngcom.utils.annotation.SelectColumn;
import com.quavoro.qyngcom.utils.annotation.SelectLetter;
import com.quavoro.qyngcom.utils.annotation.SelectModelId;
import com.quavoro.qyngcom.utils.annotation.SelectModelTitle;

import java.io.Serializable;
import java.util.List;

/**
 * @描述：选择模式实体
*/
public class SelectUserModel implements Serializable{

        private String FirstLetter;
        private List<UserDataModel> UsersList;

        public String getFirstLetter() {
                return FirstLetter;
        }

        public void setFirstLetter(String FirstLetter) {
                this.FirstLetter = FirstLetter;
        }

        public List<UserDataModel> getUsersList() {
                return UsersList;
        }

        public void setUsersList(List<UserDataModel> UsersList) {
                this.UsersList = UsersList;
        }

        /**
         *@描述：数组内用户实体
         */
        public static class UserDataModel implements Serializable{

                /**
                 * Id and UserName are public while FirstLetter is private, yet all three carry
                 * annotations; each also has a plain getter and setter.
                 */
                @SelectModelId
                public String Id;
                public String NickName;
                @SelectModelTitle
                @SelectColumn(idName = "tv_title")
                public String UserName;

                /**
                 * Each entry repeats the letter held by its group's FirstLetter, and nothing here
                 * keeps the two in step.
                 */
                @SelectLetter(idName = "tv_letter")
                private String FirstLetter;

                public String getId() {
                        return Id;
                }

                public void setId(String Id) {
                        this.Id = Id;
                }

                public String getNickName() {
                        return NickName;
                }

                public void setNickName(String NickName) {
                        this.NickName = NickName;
                }

                public String getUserName() {
                        return UserName;
                }

                public void setUserName(String UserName) {
                        this.UserName = UserName;
                }

                public String getFirstLetter() {
                        return FirstLetter;
                }

                public void setFirstLetter(String FirstLetter) {
                        this.FirstLetter = FirstLetter;
                }
        }
}
