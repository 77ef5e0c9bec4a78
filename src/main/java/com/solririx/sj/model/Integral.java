/*
 * Wraps one points value kept as a String.
 */
package com.solririx.sj.model;

public class Integral {
	
	private String integralNumber;
	
	/**
	 * The only constructor, so every instance gets its value at creation; null is stored as given.
	 */
	public Integral(String integral){
		this.integralNumber = integral;	
	}

	public String getIntegralNumber() {
		return integralNumber;
	}

	public void setIntegralNumber(String integralNumber) {
		this.integralNumber = integralNumber;
	}
	
	

}
