/*
 * An ArrayList of untyped items whose three constructors pass their arguments unchanged to
 * ArrayList's.
 */
package com.cytelix.game.rv.multitype;

import java.util.ArrayList;
import java.util.Collection;

public class Items extends ArrayList<Object> {

    public Items() {
    }

    public Items(int initialCapacity) {
        super(initialCapacity);
    }

    public Items(Collection<?> c) {
        super(c);
    }
}
