/*
 * Declares no fields or methods, so its instances carry no data.
 */
package com.torsafen.festivalmind.pojo;

public class Comune {

}
