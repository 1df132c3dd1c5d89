/*
 * Declares an empty class that carries no fields or methods.
 */
package ks.cos.entity;

public class EnquirySheetEntity {

}
