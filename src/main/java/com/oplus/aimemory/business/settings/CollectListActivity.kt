/*
 * Shows PersonalInfoFragment inside the settings layout's fragment container, which is inflated
 * through view binding when the activity is created.
 */
package com.oplus.aimemory.business.settings

import android.os.Bundle
import com.oplus.aimemory.base.BaseOrientationActivity
import com.oplus.aimemory.business.settings.databinding.ActivitySettingsBinding

class CollectListActivity : BaseOrientationActivity() {

    private lateinit var binding: ActivitySettingsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySettingsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // After the activity is recreated, the fragment manager has already restored the tagged
        // fragment. The lookup finds it, so a second copy is added only when none exists.
        if (supportFragmentManager.findFragmentByTag(PersonalInfoFragment::class.java.simpleName) == null) {
            val fragment = PersonalInfoFragment()
            supportFragmentManager.beginTransaction()
                .add(binding.fragmentContainer.id, fragment, PersonalInfoFragment::class.java.simpleName)
                .commit()
        }
    }
}
