/*
 * Shows the AAS02 test screen through view binding; the binding is inflated in onCreate before its
 * root becomes the content view.
 */
package com.telvobex.slide_rail.aas02

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.telvobex.slide_rail.databinding.ActivityAas02TestBinding

class AAS02TestActivity : AppCompatActivity() {
    private lateinit var mBinding: ActivityAas02TestBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = ActivityAas02TestBinding.inflate(layoutInflater)
        setContentView(mBinding.root)
    }
}
