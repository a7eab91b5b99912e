/*
 * Gson TypeToken subclass keeping the HashMap<String, Any> generic type at runtime.
 */
package com.ixtenix.sabretooth

import com.google.gson.reflect.TypeToken
import java.util.HashMap

class LegacyBindingMapType : TypeToken<HashMap<String, Any>>()
