/*
 * Maps the bank-open-iab-response XML document with Simple XML: a required success flag plus an
 * optional wrapped list of bank items. Both are read back through plain getters and setters.
 */
package com.talbevan.piratesfight.client.bean.bank.billing;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "bank-open-iab-response")
public class OpenIabBankResponse {

    @Element(name = "successful", required = true)
    private boolean successful;
    /**
     * Optional, so when the open-iab-bank-items wrapper is absent the list stays null. Each
     * open-iab-bank-item child becomes one OpenIabBankItemDTO.
     */
    @ElementList(name = "open-iab-bank-items", entry = "open-iab-bank-item", type = OpenIabBankItemDTO.class, required = false)
    private List<OpenIabBankItemDTO> bankOpenIabItems;

    public List<OpenIabBankItemDTO> getBankOpenIabItems() {
        return bankOpenIabItems;
    }

    public boolean isSuccessful() {
        return successful;
    }

    public void setBankOpenIabItems(List<OpenIabBankItemDTO> bankOpenIabItems) {
        this.bankOpenIabItems = bankOpenIabItems;
    }

    public void setSuccessful(boolean successful) {
        this.successful = successful;
    }
}
