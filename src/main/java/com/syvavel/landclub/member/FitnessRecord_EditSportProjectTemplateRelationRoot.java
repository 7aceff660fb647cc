/*
 * Extends Result with one FitnessRecordPlaceTemplate field. It also adds accessors for the prompt
 * text, success flag, code and type fields it inherits, and assigns those fields directly.
 */
package com.syvavel.landclub.member;

import com.syvavel.bean.Result;
import com.syvavel.landclub.fitnessrecords.FitnessRecordPlaceTemplate;

public class FitnessRecord_EditSportProjectTemplateRelationRoot extends Result {
	 
	 /**
	  * The field has the same name as its type. In method bodies the bare name means the field,
	  * while in declarations it still means the type.
	  */
	 private FitnessRecordPlaceTemplate FitnessRecordPlaceTemplate ;
	  
	 public void setPromptText(String promptText) {
		PromptText = promptText;
	 }
	 public String getPromptText() {
		return PromptText;
	}
	 
	 public void setIsSuccess(boolean isSuccess) {
		IsSuccess = isSuccess;
	 }
	 public boolean getIsSuccess() {
		return IsSuccess;
	}
	 
	 public void setCode(int code) {
		Code = code;
	 }
	 public int getCode() {
		return Code;
	}
	 
	 public void setType(int type) {
		Type = type;
	 }
	 public int getType() {
		return Type;
	}
	public void setFitnessRecordPlaceTemplate(
			FitnessRecordPlaceTemplate fitnessRecordPlaceTemplate) {
		FitnessRecordPlaceTemplate = fitnessRecordPlaceTemplate;
	}
	public FitnessRecordPlaceTemplate getFitnessRecordPlaceTemplate() {
		return FitnessRecordPlaceTemplate;
	}
	 
	 
}
