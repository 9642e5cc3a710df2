/*
 * Creates a new IXmlSign on each call by reflectively instantiating the class named by the
 * Merchant.XmlSignImpl property.
 */
package mpi.client.common.msg;

import mpi.client.resource.MPIProperties;

public  class XmlSignFactory {

	public static IXmlSign getInstance() throws InstantiationException, IllegalAccessException, ClassNotFoundException {
		
			String className = MPIProperties.getString("Merchant.XmlSignImpl");
			
			return (IXmlSign) Class.forName(className).newInstance();

	}
	
}
