/*
 * Builds an Apache HttpClient for the request classes. When AuthenticationManager.isDevo reports
 * false it returns a plain default client. Otherwise it loads a BKS trust store from the app's raw
 * resources and returns a client whose https scheme on port 443 checks servers against that store.
 * Any exception during this setup is caught and a default client is returned instead, so the
 * caller never gets null.
 */
package com.amazon.ember.android.merchant.client;

import android.content.Context;

import com.amazon.ember.android.merchant.utils.AuthenticationManager;
import com.amazon.ember.merchant.android.R;

import java.io.InputStream;
import java.security.KeyStore;

import org.apache.http.client.HttpClient;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;

/**
 * EmberClient provides an HttpClient object, using the bundled trust store
 * in the development environment, typically used by Ember request classes.
 *
 */
public class EmberClient {
	static final String BKS = "BKS";
	static final String PASSWORD = "amazon";
	static final String HTTPS = "https";
	static final int PORT = 443;
	public HttpClient getClient(Context  context){
		
		DefaultHttpClient client = null;
		
		try {
		
			if (!AuthenticationManager.isDevo(context)) 
			{
			    client = new DefaultHttpClient();
			}//dev/test 
			else
			{
				KeyStore trustStore  = KeyStore.getInstance(BKS);
				InputStream in = context.getResources().openRawResource(R.raw.truststore);
				// The store must open with PASSWORD; if it doesn't, load throws and the catch
				// below falls back to a default client.
				trustStore.load(in, PASSWORD.toCharArray());
	    		SchemeRegistry registry = new SchemeRegistry();
				
				SSLSocketFactory socketFactory = new SSLSocketFactory(trustStore);
				
				// Only https is registered in this registry, so this client can serve https URLs
				// only.
				registry.register(new Scheme(HTTPS, socketFactory, PORT));
				HttpParams params = new BasicHttpParams();
			    ClientConnectionManager manager = new ThreadSafeClientConnManager(params, registry);
			    client = new DefaultHttpClient(manager, params);
			}
		} catch (Exception e) {
			// Covers every failure above, from a missing resource to a bad store format.
			client = new DefaultHttpClient();
		}
	
		return client;
		
	}
    
}
