/*
 * Declares an empty public class with no fields or methods.
 */
package com.renlavo.app;

@SuppressWarnings("unused")
public class DataBindingTriggerClass {
}
