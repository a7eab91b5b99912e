/*
 * Plain holder for one public country-code string; @Keep stops shrinkers renaming it.
 */
package com.ixtenix.jalnorel;

import androidx.annotation.Keep;

@Keep
public class JalnoRel$JSONResponse
{
    public String clientCountryCode;
}
