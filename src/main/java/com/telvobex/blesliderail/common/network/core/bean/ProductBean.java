/*
 * Mutable holder pairing a SimpleDataBean with a PtypeEnum product type; setters replace either
 * part after construction and nothing checks for null.
 */
package com.telvobex.blesliderail.common.network.core.bean;

import com.telvobex.blesliderail.common.network.core.paramterEnum.PtypeEnum;

public class ProductBean {

    private SimpleDataBean data;
    private PtypeEnum ptype;

    @Override
    public String toString() {
        // Concatenation prints data through SimpleDataBean.toString and wraps the enum name in
        // quotes; a null part prints as null.
        return "ProductBean{" +
                "data=" + data +
                ", ptype='" + ptype + '\'' +
                '}';
    }

    public ProductBean(SimpleDataBean data, PtypeEnum ptype) {
        this.data = data;
        this.ptype = ptype;
    }

    public SimpleDataBean getData() {
        return data;
    }

    public void setData(SimpleDataBean data) {
        this.data = data;
    }

    public PtypeEnum getPtype() {
        return ptype;
    }

    public void setPtype(PtypeEnum ptype) {
        this.ptype = ptype;
    }




}
