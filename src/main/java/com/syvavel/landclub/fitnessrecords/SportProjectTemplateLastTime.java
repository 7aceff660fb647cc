/*
 * Declares no fields or methods, so its instances carry no data.
 */
package com.syvavel.landclub.fitnessrecords;

public class SportProjectTemplateLastTime {}
