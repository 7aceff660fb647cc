/*
 * Holds the answer to a coach appointment price request: a price, a remaining count and a new id.
 * It also has accessors for PromptText, IsSuccess, Code and Type, which are not declared here and
 * so come from Result.
 */
package com.syvavel.fragment.jointcoachbean;

import com.syvavel.bean.Result;

public class CoachApptPriceRoot extends Result {

 private String NewID;
 /**
  * Stays 0 until setRemainingTimes is called.
  */
 private int RemainingTimes;
 private double Price;

 public double getPrice() {
  return Price;
 }

 public void setPrice(double price) {
  Price = price;
 }

 /**
  * Writes straight into the inherited field, so Result must let this subclass reach PromptText,
  * IsSuccess, Code and Type.
  */
 public void setPromptText(String PromptText) {
  this.PromptText = PromptText;
 }
 public String getPromptText() {
  return this.PromptText;
 }
 public void setIsSuccess(boolean IsSuccess) {
  this.IsSuccess = IsSuccess;
 }
 public boolean getIsSuccess() {
  return this.IsSuccess;
 }
 public void setNewID(String NewID) {
  this.NewID = NewID;
 }
 public String getNewID() {
  return this.NewID;
 }
 public void setRemainingTimes(int RemainingTimes) {
  this.RemainingTimes = RemainingTimes;
 }
 public int getRemainingTimes() {
  return this.RemainingTimes;
 }
 public void setCode(int Code) {
  this.Code = Code;
 }
 public int getCode() {
  return this.Code;
 }
 public void setType(int Type) {
  this.Type = Type;
 }
 public int getType() {
  return this.Type;
 }
}
