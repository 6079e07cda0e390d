package com.alsavel.model.core

/**
 * Marker interface for API response models.
 */
interface ApiResponse
