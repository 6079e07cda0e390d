/*
 * Implemented by the generated component, which is cast to this type to inject a DetailsViewPager.
 */
package com.alsavel.ncedc.details;

public interface DetailsViewPagerInjector {
    void injectDetailsViewPager(DetailsViewPager detailsViewPager);
}
