/*
 * Product record stored by the xUtils database layer in the table SendAndReceiveProModel, with
 * name, spec and code columns; the class is also Serializable.
 */
package com.quavoro.qyngcom.bean.crm;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

/**
 * <pre>
 *     desc   : 库存的产品 SendAndReceivePro
 * </pre>
 */
@Table(name = "SendAndReceiveProModel")
public class SendAndReceiveProModel implements Serializable {

    @Column(column = "ProName")
    private String ProName;
    @Column(column = "ProSpec")
    private String ProSpec;
    /**
     * ProCode is the table's primary key, so two records with the same code cannot be stored as
     * separate rows.
     */
    @Id
    @Column(column = "ProCode")
    private String ProCode;

    public String getProName() {
        return ProName;
    }

    public void setProName(String proName) {
        ProName = proName;
    }

    public String getProSpec() {
        return ProSpec;
    }

    public void setProSpec(String proSpec) {
        ProSpec = proSpec;
    }

    public String getProCode() {
        return ProCode;
    }

    public void setProCode(String proCode) {
        ProCode = proCode;
    }
}
