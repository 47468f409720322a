/*
 * Declares an empty public class that has no fields, constructors or methods.
 */
package com.example.unimpdemo;

public class Holder {
}
