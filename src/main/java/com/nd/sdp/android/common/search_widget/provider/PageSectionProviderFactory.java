/*
 * Builds the ordered list of section providers for one portal. The built-in recommendation and
 * history sections are always added first. After them come any providers found by
 * AnnotationServiceLoader whose getPortalCode equals the given code. The list is sorted by
 * descending priority, so with only the built-ins, recommendation (64) comes before history (32).
 * A null code returns an empty list instead.
 */
package com.nd.sdp.android.common.search_widget.provider;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.nd.sdp.android.serviceloader.AnnotationServiceLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class PageSectionProviderFactory {

    @NonNull
    public static List<IPageSectionProvider> getProviders(String portalCode) {
        if (portalCode == null) {
            return Collections.emptyList();
        }
        List<IPageSectionProvider> providers = new ArrayList<>();
        initDefaultProviders(providers);
        initSPIProviders(providers, portalCode);
        // reverse order by priority
        Collections.sort(providers, new Comparator<IPageSectionProvider>() {
            @Override
            public int compare(IPageSectionProvider o1, IPageSectionProvider o2) {
                // Subtracting o1 from o2 gives descending order. For example, history (o1 = 32)
                // against recommend (o2 = 64) gives 32 > 0, so history sorts after recommend.
                // Collections.sort is stable, so providers with equal priority keep the order in
                // which they were added.
                return o2.getPriority() - o1.getPriority();
            }
        });

        return providers;
    }

    private static void initDefaultProviders(List<IPageSectionProvider> providers) {
        providers.add(new RecommendSectionProvider());
        providers.add(new HistorySectionProvider());
    }

    private static void initSPIProviders(List<IPageSectionProvider> providers, String portalCode) {
        Iterator<IPageSectionProvider> iterator = AnnotationServiceLoader.load(IPageSectionProvider.class).iterator();
        while (iterator.hasNext()) {
            IPageSectionProvider sectionProvider = iterator.next();
            // TextUtils.equals accepts nulls, and portalCode is non-null here, so a loaded
            // provider that returns a null code is never added.
            if (TextUtils.equals(sectionProvider.getPortalCode(), portalCode)) {
                providers.add(sectionProvider);
            }
        }
    }
}
