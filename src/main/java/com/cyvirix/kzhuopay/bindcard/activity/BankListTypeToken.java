/*
 * Gson type token for ArrayList<BankInfo>, keeping the element type when a JSON bank list is
 * parsed.
 */
package com.cyvirix.kzhuopay.bindcard.activity;

import com.google.gson.reflect.TypeToken;
import com.cyvirix.kzhuopay.model.BankInfo;

import java.util.ArrayList;

class BankListTypeToken extends TypeToken<ArrayList<BankInfo>> {

    final AddCardStepTwoActivity activity;

    BankListTypeToken(AddCardStepTwoActivity act) {
        this.activity = act;
    }
}
