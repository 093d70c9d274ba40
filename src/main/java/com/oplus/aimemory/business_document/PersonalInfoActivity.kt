/*
 * Hosts the personal-info screen in a title-less window, using its own toolbar as the action bar.
 * It adds a PersonalInfoFragment to the container only on first creation. After recreation, the
 * restored fragment is kept rather than a second copy being stacked on top.
 */
package com.oplus.aimemory.business_document

import android.os.Bundle
import android.view.Menu
import android.view.Window
import com.garberex.appcompat.toolbar.COUIToolbar
import com.oplus.aimemory.base.BaseOrientationActivity
import com.oplus.aimemory.business_document.databinding.PersonalInfoActivityBinding

class PersonalInfoActivity : BaseOrientationActivity() {
    private lateinit var toolbar: COUIToolbar
    private lateinit var binding: PersonalInfoActivityBinding

    private fun setupToolbar() {
        // Set the navigation icon and title for the toolbar
        toolbar.setNavigationIcon(R.drawable.back_arrow)
        toolbar.setTitle(R.string.personal_info)
        setSupportActionBar(toolbar)
    }

    private fun initViews() {
        setupToolbar()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Window features must be requested before any content view is set, so this runs ahead of
        // the base onCreate and the inflation.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
        binding = PersonalInfoActivityBinding.inflate(layoutInflater)
        toolbar = binding.toolbar
        setContentView(binding.root)
        initViews()
        // A non-null state means the fragment manager is restoring the earlier fragment itself.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(binding.fragmentContainer.id, PersonalInfoFragment())
                .commit()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // The menu is inflated straight into the toolbar; the base result decides whether the menu
        // is shown.
        toolbar.inflateMenu(R.menu.personal_info_options_menu)
        return super.onCreateOptionsMenu(menu)
    }

    companion object
}
