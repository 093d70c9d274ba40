/*
 * Hosts a SearchFragment created in onCreate and turns the Enter key into a search submission: on
 * key down it hides the soft keyboard, then asks the fragment to submit with null.
 */
package com.oplus.aimemory.business.search

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.KeyEvent
import android.view.inputmethod.InputMethodManager
import com.oplus.aimemory.base.BaseFragment
import com.oplus.aimemory.base.BaseOrientationActivity
import com.oplus.aimemory.business.search.databinding.ActivitySearchBinding

class SearchActivity : BaseOrientationActivity() {
    private lateinit var searchFragment: SearchFragment
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // Both the down and up events of Enter are consumed, so views never see Enter; other keys
        // go to the default dispatch.
        if (event.keyCode == KeyEvent.KEYCODE_ENTER) {
            if (event.action == KeyEvent.ACTION_DOWN) {
                hideKeyboard()
                searchFragment.submitSearch(null)
            }
            return true
        }
        return super.dispatchKeyEvent(event)
    }
    
    fun hideKeyboard() {
        val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        if (imm.isActive) {
            imm.hideSoftInputFromWindow(currentFocus?.windowToken, 0)
        }
    }
    
    @SuppressLint("GestureBackNavigation")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val viewBinding = ActivitySearchBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)
        
        searchFragment = BaseFragment.newInstance(SearchFragment::class.java)
        // replace puts the fragment in the layout's container; commit applies it asynchronously.
        supportFragmentManager.beginTransaction().replace(viewBinding.fragmentContainer.id, searchFragment).commit()
    }
}
