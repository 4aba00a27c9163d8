/*
 * Caches a dealer's sign-up state in SharedPreferences: a signUp.Dealer copy as JSON, the last
 * wizard step name, and a flag telling whether a MOTORDEALER-sourced dealer has not finished the
 * wizard. Both check methods write the same sign_up_wizard_is_incomplete key, one storing its
 * result and the other its negation.
 */
package com.daltelin.motordealer.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.daltelin.motordealer.enums.DealerSourceEnum;
import com.daltelin.motordealer.enums.DealerWizardStepEnum;
import com.daltelin.motordealer.models.Dealer;

public class SignUpUtils {

    /**
     * Returns false and stores nothing for a null dealer. Otherwise it saves the copy and the
     * step, then calls the incomplete check only for its side effect on the stored flag.
     */
    public static boolean setSignUpDealerInSharedPreferences(Dealer dealer, Context context){

        if(dealer != null) {

            com.daltelin.motordealer.models.signUp.Dealer signUpDealer =
                    new com.daltelin.motordealer.models.signUp.Dealer();

            signUpDealer.setId(dealer.getId());
            signUpDealer.setRuc(dealer.getRuc());
            signUpDealer.setName(dealer.getName());
            signUpDealer.setCellPhone(dealer.getPhone());
            signUpDealer.setAddress(dealer.getAddress());
            signUpDealer.setPostalCode(dealer.getPostalCode());
            signUpDealer.setCityId(String.valueOf(dealer.getCityId()));
            // provinceId is copied only when present, and otherwise stays at the new object's
            // default.
            if(dealer.getProvinceId() != null){
                signUpDealer.setProvinceId(String.valueOf(dealer.getProvinceId()));
            }

            SharedPreferencesUtil.saveStringInSharedPreferences(context, "sign_up_dealer", new Gson().toJson(signUpDealer));
            SharedPreferencesUtil.saveStringInSharedPreferences(context, "sign_up_wizard_last_step", dealer.getMotordealerWizardStep().name());

            isMotordealerSourceAndWizardIncomplete(dealer.getDealerSource(), dealer.getMotordealerWizardStep(), context);

            return true;

        } else {
            return false;
        }
    }

    public static boolean isMotordealerSourceAndWizardIncomplete( DealerSourceEnum dealerSourceEnum, DealerWizardStepEnum wizardStepEnum, Context context){
        boolean motordealerSourceAndWizardIncomplete = false;

        // With either argument null, nothing is stored and false is returned. For example,
        // MOTORDEALER with any step but DEALER_COMPLETE stores and returns true, while any other
        // source stores false.
        if(dealerSourceEnum != null && wizardStepEnum != null){
            if(dealerSourceEnum.equals(DealerSourceEnum.MOTORDEALER) && !wizardStepEnum.equals(DealerWizardStepEnum.DEALER_COMPLETE)){
                motordealerSourceAndWizardIncomplete = true;
            }

            SharedPreferencesUtil.saveBooleanInSharedPreferences(context, "sign_up_wizard_is_incomplete", motordealerSourceAndWizardIncomplete);
        }

        return motordealerSourceAndWizardIncomplete;
    }

    public static boolean isMotordealerSourceAndWizardCompleted(DealerSourceEnum dealerSourceEnum, DealerWizardStepEnum wizardStepEnum, Context context){
        boolean isMotordealerSourceAndWizardComplete = false;

        if(dealerSourceEnum != null && wizardStepEnum != null){
            if(dealerSourceEnum.equals(DealerSourceEnum.MOTORDEALER) && wizardStepEnum.equals(DealerWizardStepEnum.DEALER_COMPLETE)){
                isMotordealerSourceAndWizardComplete = true;
            }

            // Stores the negated result, so a non-MOTORDEALER source records the flag as true.
            SharedPreferencesUtil.saveBooleanInSharedPreferences(context, "sign_up_wizard_is_incomplete", !isMotordealerSourceAndWizardComplete);
        }

        return isMotordealerSourceAndWizardComplete;
    }

}
