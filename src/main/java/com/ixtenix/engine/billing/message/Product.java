/*
 * Purchasable product message: an id plus its kind, built by Jackson from the keys "id" and "t".
 */
package com.ixtenix.engine.billing.message;

import androidx.annotation.Keep;

import org.codehaus.jackson.annotate.JsonCreator;
import org.codehaus.jackson.annotate.JsonProperty;

@Keep
public class Product {

    public final String id;
    public final ProductType type;

    public Product(String id, ProductType type) {
        this.id = id;
        this.type = type;
    }

    @JsonCreator
    public static Product fromValues(@JsonProperty("id") String id, @JsonProperty("t") int type) {
        // "t" is the enum ordinal, so 2 gives Subscription; a value outside 0 to 2 throws
        // ArrayIndexOutOfBoundsException.
        return new Product(id, ProductType.values()[type]);
    }

    public String getId() {
        return id;
    }

    public ProductType getType() {
        return type;
    }
}
