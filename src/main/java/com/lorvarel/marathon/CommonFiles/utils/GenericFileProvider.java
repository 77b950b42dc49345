/*
 * Subclass of b_2 that adds no members of its own.
 */
package com.lorvarel.marathon.CommonFiles.utils;

import b.i.f.b_2;

public class GenericFileProvider extends b_2 {

}
