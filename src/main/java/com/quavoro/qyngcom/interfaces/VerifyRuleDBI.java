/*
 * Declares storage for quality-verification rules. It reads all rules, the items of one rule by id
 * and the product items for a code. Rules, product items and items are saved together in one call.
 */
package com.quavoro.qyngcom.interfaces;

import com.quavoro.qyngcom.utils.BarCheck.VerifyItemModel;
import com.quavoro.qyngcom.utils.BarCheck.VerifyProductItemModel;
import com.quavoro.qyngcom.utils.BarCheck.VerifyRuleModel;

import java.util.List;

/**
 *  质量验证
 */

public interface VerifyRuleDBI {

    List<VerifyRuleModel> getVerifyRule();

    List<VerifyItemModel> getVerifyRuleItem(String ruleId);

    List<VerifyProductItemModel> getVerifyRuleProduct(String code);

    boolean saveVerifyRule(List<VerifyRuleModel> ruleList,List<VerifyProductItemModel> ruleItemList,List<VerifyItemModel> itemList);
}
