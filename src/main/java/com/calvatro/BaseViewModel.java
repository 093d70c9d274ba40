// The cloud sync SDK's pay view-model base (BaseViewModel), missing from the first commit: written from its subclass CloudUpgradeViewModel.
package com.calvatro;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

/**
 * Adds nothing to AndroidViewModel; subclasses reach the Application through getApplication.
 */
public class BaseViewModel extends AndroidViewModel {
    /**
     * The Application is handed up unchanged.
     */
    public BaseViewModel(Application application) {
        super(application);
    }
}
