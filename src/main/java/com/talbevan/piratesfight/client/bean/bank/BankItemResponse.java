/*
 * XML bean wrapping a list-bank-item element of bank-item children; when the wrapper is absent the
 * list stays null rather than empty.
 */
package com.talbevan.piratesfight.client.bean.bank;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "bank-item-response")
public class BankItemResponse {
    @ElementList(name = "list-bank-item", required = false, type = BankItem.class)
    private List<BankItem> bankItemList;

    public List<BankItem> getBankItemList() {
        return bankItemList;
    }

    public void setBankItemList(List<BankItem> bankItemList) {
        this.bankItemList = bankItemList;
    }
}
