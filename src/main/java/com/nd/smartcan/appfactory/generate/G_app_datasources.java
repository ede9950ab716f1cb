/*
 * Supplies an empty data-source list: each createList call builds a new ArrayList with initial
 * capacity zero and returns it.
 */
package com.nd.smartcan.appfactory.generate;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.businessInterface.IJsonListCreator;

import java.util.ArrayList;
import java.util.Stack;

public class G_app_datasources implements IJsonListCreator{

    public G_app_datasources(){
		// Never runs, because Boolean.FALSE unboxes to false.
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}


    @Override
    public ArrayList<Object> createList() {
        Stack stack = new Stack<>();

        //push main obj O:0
        stack.push(new ArrayList<>(0));

        return (ArrayList<Object>) stack.peek();
    }
}
