/*
 * Holds one permission name string, as a compile-time constant grouped under a nested permission
 * class.
 */
package com.galnetra.narutoblazingna.resources;

public final class Manifest
{
    static public final class permission
    {
        static public final String C2D_MESSAGE = "com.galnetra.narutoblazingna.permission.C2D_MESSAGE";
    }

}
