/*
 * Billing stand-in. The app has no store billing here: this plain class takes the place of the
 * purchasing service and owns nothing, so nothing is ever bought or restored and every purchase
 * check stays unpaid.
 */
package br.com.normerio.revsupernoandroid3.purchasing;

import br.com.normerio.revsupernoandroid3.configuration.SettingsService;

public class PurchasingService {

    private final SettingsService _settingsService;

    public PurchasingService(SettingsService settingsService) {
        _settingsService = settingsService;
    }
}
