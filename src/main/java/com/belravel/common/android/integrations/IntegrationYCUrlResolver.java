package com.belravel.common.android.integrations;

import com.belravel.common.android.util.AbstractYcUrlResolver;

/** A resolver for a feature that an integration brings. */
public abstract class IntegrationYCUrlResolver extends AbstractYcUrlResolver {
}
