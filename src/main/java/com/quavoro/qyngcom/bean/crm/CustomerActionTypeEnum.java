/*
 * ACTION_SELECT carries code 1 and ACTION_MANAGE carries code 2, held in the package-private field
 * code.
 */
package com.quavoro.qyngcom.bean.crm;

public enum  CustomerActionTypeEnum {
   ACTION_SELECT(1),
   ACTION_MANAGE(2);

   int code;

   CustomerActionTypeEnum(int code){
      this.code = code;
   }
}
