package com.ixtenix.engine.billing.message;

import androidx.annotation.Keep;

import r.b.a.q.f_2;
import r.b.a.q.m_2;

@Keep
public class Product {

    public final String id;
    public final ProductType type;

    public Product(String id, ProductType type) {
        this.id = id;
        this.type = type;
    }

    @f_2
    public static Product fromValues(@m_2("id") String id, @m_2("t") int type) {
        return new Product(id, ProductType.values()[type]);
    }

    public String getId() {
        return id;
    }

    public ProductType getType() {
        return type;
    }
}
