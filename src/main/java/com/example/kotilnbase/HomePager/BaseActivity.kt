/*
 * Activity that only runs the AppCompatActivity onCreate and adds no behavior of its own.
 */
package com.example.kotilnbase.HomePager

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

class BaseActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

}
