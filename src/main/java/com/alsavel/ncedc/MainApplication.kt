/*
 * Hilt application entry point that builds the dependency graph.
 */
package com.alsavel.ncedc

import dagger.hilt.android.HiltAndroidApp

import app.di.AppBaseApplication

import javax.inject.Inject

import app.settings.PrefStore

@HiltAndroidApp
class MainApplication : AppBaseApplication() {
    override fun onCreate() {
        super.onCreate()
    }

    /**
     * Hilt fills this in during super.onCreate(), so it must not be read earlier.
     */
    @Inject
    lateinit var preferenceStore: PrefStore
}
