/*
 * Handles the confirm button of a wallet-payment dialog in the bank tab. It reads the wallet
 * number the user typed and stores it under a preference key chosen by the currency. If the number
 * is non-empty, it sends a purchase request for the item. The request's callbacks then post back
 * to the UI thread to show an error text, close the dialog and leave the tab, or report a failure.
 * All collaborators (web client, activity, resources, app) are reached through the owning
 * TabBankContent.
 */
package com.talbevan.piratesfight.client.content;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talbevan.piratesfight.client.WebListener;
import com.talbevan.piratesfight.client.WebRequest;
import com.talbevan.piratesfight.client.bean.ErrorResponse;
import com.talbevan.piratesfight.client.bean.bank.BankWebMoneyCurrencyType;
import com.talbevan.piratesfight.client.bean.bank.BankWebMoneyRequest;
import com.talbevan.piratesfight.client.bean.bank.BankWebMoneyRequestType;
import com.talbevan.piratesfight.client.bean.bank.BankWebMoneyResponse;
import com.talbevan.piratesfight.client.bean.client.ClientUtils;
import com.talbevan.piratesfight.client.service.SharedPreference;
import com.talbevan.tank.client.R;

/**
 * Holds the dialog's widgets and the chosen item and currency, so that one instance serves exactly
 * one dialog and one purchase.
 */
class BankWebMoneyClickListener implements View.OnClickListener {

    final TabBankContent tabBankContent;
    final EditText editText;
    final BankWebMoneyCurrencyType currencyType;
    final TextView error;
    /**
     * Identifier of the bank item being bought, sent unchanged as the request's item ID.
     */
    final long itemId;
    final Dialog dialog;

    BankWebMoneyClickListener(TabBankContent tabBankContent, EditText editText,
                                      BankWebMoneyCurrencyType currencyType,
                                      TextView error, long itemId, Dialog dialog) {
        this.tabBankContent = tabBankContent;
        this.editText = editText;
        this.currencyType = currencyType;
        this.error = error;
        this.itemId = itemId;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Surrounding whitespace is trimmed, so input made only of spaces becomes empty and is
        // rejected below.
        String webMoneyNumber = editText.getText().toString().trim();
        // The number is saved before the emptiness check, so an empty entry also overwrites the
        // stored value for that currency; currencies other than USD, UAH and RUR save nothing, and
        // a null currencyType would throw NullPointerException here.
        switch (currencyType) {
            case USD:
                SharedPreference.savePreferences("webMoneyZWalletNumber", webMoneyNumber);
                break;
            case UAH:
                SharedPreference.savePreferences("webMoneyUWalletNumber", webMoneyNumber);
                break;
            case RUR:
                SharedPreference.savePreferences("webMoneyRWalletNumber", webMoneyNumber);
                break;
        }
        // Only a non-empty number reaches the server; otherwise the same purse-number error used
        // for NUMBER_NOT_EXIST is shown locally.
        if (webMoneyNumber.length() > 0) {
            BankWebMoneyRequest bankWebMoneyRequest = new BankWebMoneyRequest();
            bankWebMoneyRequest.setItemID(itemId);
            bankWebMoneyRequest.setWebMoneyNumber(editText.getText().toString().trim());
            // The request type is always PURCHASE here, combined with the item and currency of
            // this dialog.
            bankWebMoneyRequest.setBankWebMoneyRequestType(BankWebMoneyRequestType.PURCHASE);
            bankWebMoneyRequest.setBankWebMoneyCurrencyType(currencyType);

            tabBankContent.webClient.request(new WebRequest<>("/service/bank-webmoney-service",
                    bankWebMoneyRequest, BankWebMoneyResponse.class,
                    new WebListener<BankWebMoneyResponse>() {
                        @Override
                        public void onResponse(final BankWebMoneyResponse response) {
                            // The handler touches views, so it is posted to the activity's UI
                            // thread rather than run on the callback's thread.
                            tabBankContent.activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Each error type only sets the dialog's error text and leaves
                                    // the dialog open for another try; response types not listed
                                    // change nothing.
                                    switch (response.getBankWebMoneyResponseType()) {
                                        case PURSE_ERROR:
                                            error.setText(tabBankContent.resources.getString(R.string.payment_msg_purse_error));
                                            break;
                                        case CURRENCY_ERROR:
                                            error.setText(tabBankContent.resources.getString(R.string.payment_msg_currency_error));
                                            break;
                                        case SUM_ERROR:
                                            error.setText(tabBankContent.resources.getString(R.string.sum_error));
                                            break;
                                        case ERROR:
                                            error.setText(tabBankContent.resources.getString(R.string.payment_msg_request_error));
                                            break;
                                        case NUMBER_NOT_EXIST:
                                            error.setText(tabBankContent.resources.getString(R.string.purse_number_error));
                                            break;
                                        case SUCCESS:
                                            try {
                                                // Any exception from dismissing is swallowed, so the
                                                // success toast and the back navigation still run.
                                                if (dialog.isShowing()) dialog.dismiss();
                                            } catch (Exception ignored) {}
                                            tabBankContent.app.showToast(tabBankContent.activity,
                                                    tabBankContent.resources.getString(R.string.payment_msg_successfully));
                                            tabBankContent.onBackPressed();
                                            break;
                                    }
                                }
                            });

                        }

                        @Override
                        public void onError(final ErrorResponse errorResponse) {
                            tabBankContent.activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Unlike the response path, a transport error hides the wait
                                    // indicator and passes the error to the shared error handling,
                                    // but leaves the dialog as it is.
                                    tabBankContent.app.showToast(tabBankContent.activity, errorResponse.getMessage());
                                    tabBankContent.activity.showWait(false);
                                    ClientUtils.onErrorAction(errorResponse, tabBankContent.activity);
                                }
                            });
                        }
                    }));

        } else {
            error.setText(tabBankContent.resources.getString(R.string.purse_number_error));
        }
    }
}
