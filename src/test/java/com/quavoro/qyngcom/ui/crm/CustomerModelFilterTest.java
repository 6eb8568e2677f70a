/*
 * Checks CustomerModelFilter against three fixed customers, filtering by free text, channel, stop
 * and info state, sold products, chosen areas and a creation date range. filter() builds a fresh
 * filter holding the three customers and the criteria, then runs it on the text. Results are
 * published asynchronously, so it waits for the listener, then joins the matching names in list
 * order. A null criteria object tests text matching alone.
 */
package com.quavoro.qyngcom.ui.crm;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.quavoro.qyngcom.bean.AreaModel;
import com.quavoro.qyngcom.bean.AreaMultipleChoicesModel;
import com.quavoro.qyngcom.bean.crm.CustomerModel;
import com.quavoro.qyngcom.bean.crm.CustomerSearchModel;
import com.quavoro.qyngcom.bean.crm.MyNumberModel;
import com.quavoro.qyngcom.bean.crm.ProChooseModel;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

/**
 * The local filter that the salesman's list, the shared list and a salesman's customers rest on.
 */
public class CustomerModelFilterTest extends CrmTestBase {

    private static CustomerModel customer(String json) {
        return new Gson().fromJson(json, CustomerModel.class);
    }

    /**
     * Unquoted keys and single quotes parse because Gson's fromJson reads leniently.
     */
    private static final CustomerModel A = customer("{CustomerName:'绿田农资店',ChannelType:'零售商',ContactName:'孙七',ContactMobile:'139',"
            + "CustomerAddress:'沈阳市于洪区',StopFlag:0,ExceptionState:0,ProName:'除草剂,杀虫剂',CustomerProvince:'辽宁省',"
            + "CustomerCity:'沈阳市',CustomerDistrict:'于洪区',CreateTime:'2024-01-15 11:20:00'}");
    /**
     * B is the only customer with StopFlag 1 and the only one with a nonzero ExceptionState, so
     * both state filters single it out.
     */
    private static final CustomerModel B = customer("{CustomerName:'示例零售店',ChannelType:'县级商',ContactName:'李四',ContactMobile:'138',"
            + "CustomerAddress:'长春市南关区',StopFlag:1,ExceptionState:2,ProName:'杀菌剂',CustomerProvince:'吉林省',"
            + "CustomerCity:'长春市',CustomerDistrict:'南关区',CreateTime:'2023-08-20 15:30:00'}");
    private static final CustomerModel C = customer("{CustomerName:'示例省级平台',ChannelType:'省平台',ContactName:'赵六',ContactMobile:'137',"
            + "CustomerAddress:'沈阳市沈河区',StopFlag:0,ExceptionState:0,ProName:'除草剂',CustomerProvince:'辽宁省',"
            + "CustomerCity:'沈阳市',CustomerDistrict:'沈河区',CreateTime:'2022-12-01 08:00:00'}");

    /** The customers the filter lets through, as names in list order. */
    private static String filter(CustomerSearchModel criteria, String text) {
        CustomerModelFilter filter = new CustomerModelFilter();
        filter.setCustomerModels(Arrays.asList(A, B, C));
        filter.setFilterModel(criteria);
        // A one-element array lets the anonymous listener hand its result out, since captured
        // locals must be effectively final.
        final MyNumberModel[] result = new MyNumberModel[1];
        filter.setOnCustomerModelFilterListener(new CustomerModelFilter.OnCustomerModelFilterListener() {
            @Override
            public void onPublishResults(MyNumberModel matches) {
                result[0] = matches;
            }
        });
        filter.filter(text);
        waitUntil(new Condition() {
            @Override
            public boolean holds() {
                return result[0] != null;
            }
        });
        StringBuilder names = new StringBuilder();
        for (CustomerModel m : result[0].getList()) {
            // No separator goes before the first name, so A and C give 绿田农资店,示例省级平台.
            names.append(names.length() > 0 ? "," : "").append(m.getCustomerName());
        }
        return names.toString();
    }

    private static AreaMultipleChoicesModel area(String... names) {
        AreaMultipleChoicesModel area = new AreaMultipleChoicesModel();
        for (String name : names) {
            AreaModel level = new AreaModel();
            level.Name = name;
            area.addPath(level);
        }
        return area;
    }

    @Test
    public void localFilterMatchesTextAndEveryChosenCriterion() {
        CustomerSearchModel criteria = new CustomerSearchModel();
        // 沈阳 appears in the addresses of A and C only; the second query matches nothing but B's
        // contact name.
        assertEquals("绿田农资店,示例省级平台", filter(null, "沈阳"));
        assertEquals("示例零售店", filter(null, "李四"));
        // 全部 leaves a criterion open, so each one is set back to it before the next is tried,
        // keeping the checks independent.
        criteria.setChannelType("全部");
        criteria.setStatus("停用");
        assertEquals("示例零售店", filter(criteria, ""));
        criteria.setStatus("全部");
        criteria.setInfoState("警告");
        assertEquals("示例零售店", filter(criteria, ""));
        criteria.setInfoState("全部");

        // Every chosen product must be sold.
        ProChooseModel herbicide = new ProChooseModel();
        herbicide.setProName("除草剂");
        ProChooseModel insecticide = new ProChooseModel();
        insecticide.setProName("杀虫剂");
        criteria.setProChooseModels(Arrays.asList(herbicide, insecticide));
        // C sells only 除草剂, so it drops out; A, selling both, is the only match.
        assertEquals("绿田农资店", filter(criteria, ""));
        criteria.setProChooseModels(Collections.<ProChooseModel>emptyList());

        // A province alone covers its cities; any chosen area will do.
        criteria.setAreaModels(Arrays.asList(area("辽宁省")));
        assertEquals("绿田农资店,示例省级平台", filter(criteria, ""));
        // C matches the full 辽宁省 / 沈阳市 / 沈河区 path and B matches the 吉林省 area. A's district 于洪区
        // fits neither, so an area list acts as alternatives.
        criteria.setAreaModels(Arrays.asList(area("辽宁省", "沈阳市", "沈河区"), area("吉林省")));
        assertEquals("示例零售店,示例省级平台", filter(criteria, ""));
        criteria.setAreaModels(Collections.<AreaMultipleChoicesModel>emptyList());

        criteria.setBeginDate("2023-01-01");
        criteria.setEndDate("2023-12-31");
        // Only B's creation time falls between the begin and end dates; A is later and C earlier.
        assertEquals("示例零售店", filter(criteria, ""));
    }
}
