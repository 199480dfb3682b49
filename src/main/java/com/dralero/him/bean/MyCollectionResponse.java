/*
 * Empty class in the bean package with no fields, methods or constructors declared.
 */
package com.dralero.him.bean;

public class MyCollectionResponse {
}
