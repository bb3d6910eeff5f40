/*
 * An empty public class with no fields, constructors or methods.
 */
package com.obvovia.serialize2.mapper;

public class ClassMapper {
}
