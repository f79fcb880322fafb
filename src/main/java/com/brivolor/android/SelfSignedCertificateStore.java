/*
 * Stores X.509 certificates, plus one PKCS12 local key store, as rows of the
 * SelfSignedCertificates table in the encrypted database obtained from SecureContactsDatabase.
 * Certificate rows are keyed by the issuer DN name joined directly to the serial number;
 * addCertificate, containsCertificate and removeCertificate each build that key the same way. The
 * key store row uses LOCAL_ID and the host marker "brivolor.localhost". getCertificates and count
 * skip marker rows, while loadKeyStore reads only them. Every method except createTable catches
 * all exceptions, logs them and returns a default (null, false, 0 or the list built so far)
 * instead of throwing.
 */
package com.brivolor.android;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;

import com.brivolor.android.logging.Logger;
import com.brivolor.android.service.SecureContactsDatabase;
import com.brivolor.android.ui.BrivolorApplication;

import java.io.ByteArrayInputStream;
import java.security.KeyStore;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * This class will store self signed certifcates in a table on the same
 * applications sqlite db.
 * 
 */
@SuppressWarnings("unused")
public class SelfSignedCertificateStore{

   public static final String TABLE_NAME = "SelfSignedCertificates";
   /**
    * Primary key, so a second insert with an existing ID fails and insert returns -1.
    */
   public static final String ID_COL = "ID";
   /**
    * Holds getEncoded() DER bytes for host certificates and the unparsed bytes given to
    * addLocalCertificate for the key store row.
    */
   public static final String BODY_COL = "BODY";
   /**
    * Trimmed host for certificate rows, or the marker value for the key store row.
    */
   public static final String HOST_COL = "HOST";
   
   /**
    * Fixed ID of the single local key store row. Its HOST is "brivolor.localhost", which the
    * listing and count queries exclude.
    */
   public static final String LOCAL_ID = "local_id";
   
   /**
    * Returns the HOST of the deleted row. Returns null when no row has the certificate's key, when
    * the delete affects no rows, or when any step throws.
    */
   public static String removeCertificate(X509Certificate certificate){
	   
       String host = null;
	   Cursor cursor = null;
	   
	   try{
		   // Key example: issuer name "CN=Example" and serial 42 give "CN=Example42". This must
		   // match the form addCertificate stores, or lookups miss.
		   String[] args = {certificate.getIssuerDN().getName() + certificate.getSerialNumber().toString()};
		   SecureContactsDatabase dbHelper = SecureContactsDatabase.getInstance(BrivolorApplication.getInstance());
		   SQLiteDatabase db = dbHelper.getReadableDatabase(dbHelper.getKey());
		   cursor = db.query(TABLE_NAME, new String[]{HOST_COL}, ID_COL + " =?", args, null, null, null);
		   
		   // HOST is read only after a delete that removed rows, so a found row whose delete fails
		   // still yields null.
		   if(cursor.moveToFirst()){
			   int result = db.delete(TABLE_NAME, ID_COL + " = ?", args);
			   if(result <= 0){
				   Logger.errorMessage("SelfSignedCertificateStore.add error removing certificate " + args[0]);
			   }
			   else{
				   host = cursor.getString(0);
			   }
		   }   				
	   }
	   catch(Exception e){
		  Logger.error("SelfSignedCertificateStore remove", e);
	   }
	   finally{
		   if(cursor != null){
			   cursor.close();
		   }
	   }
	   
	   return host;
	   
   }
   
   /**
    * Returns the first "brivolor.localhost" row that loads as PKCS12. Returns null for an empty
    * table, when no such row exists, or on error.
    */
   public static KeyStore loadKeyStore(){
	      
	   Cursor cursor = null;
	   KeyStore keystore = null;
	   
	   try{
		   
		   SecureContactsDatabase dbHelper = SecureContactsDatabase.getInstance(BrivolorApplication.getInstance());
		   SQLiteDatabase db = dbHelper.getReadableDatabase(dbHelper.getKey());
		   
		   // All rows are fetched and filtered in Java, so certificate rows are read and skipped.
		   cursor = db.query(TABLE_NAME, new String[]{BODY_COL, HOST_COL}, null, null, null, null, null);
		   // On an empty table, moveToFirst leaves the cursor after the last row, so the loop is
		   // skipped and null is returned.
		   cursor.moveToFirst();
		   
		   while(!cursor.isAfterLast()){
			   
			   // A marker row that fails to load is logged by this inner catch, and the loop moves
			   // on to the next row.
			   try{
				   
				   if(cursor.getString(1).compareTo("brivolor.localhost") == 0){
					   
					    ByteArrayInputStream data = new ByteArrayInputStream(cursor.getBlob(0));
					    KeyStore loaded = KeyStore.getInstance("PKCS12");
						loaded.load(data, "".toCharArray());
						keystore = loaded;
						data.close();
						// the first local key store that loads is used
						return keystore;
				   }				   
			   }
			   catch(Exception e){
				   Logger.error("", e);
			   }
			   cursor.moveToNext();
		   }   				
	   }
	   catch(Exception e){
		   Logger.errorMessage(e.toString());
	   }
	   finally{
		   if(cursor != null){
			   cursor.close();
		   }
	   }
	   
	   return keystore;
	      
   }
   
   /**
    * Stores the certificate for the given host in the database.
    */
   public static void addCertificate(String host, X509Certificate certificate){
	   
       SQLiteDatabase db = null;
	   
	   try{

		   // Same issuer-name-plus-serial key that removeCertificate and containsCertificate
		   // rebuild.
		   String id = certificate.getIssuerDN().getName() + certificate.getSerialNumber().toString();
		   
		   SecureContactsDatabase dbHelper = SecureContactsDatabase.getInstance(BrivolorApplication.getInstance());
		   db = dbHelper.getWritableDatabase(dbHelper.getKey());
		   byte[] body = certificate.getEncoded();		   
		   ContentValues contentValues = new ContentValues();
		   
		   contentValues.put(ID_COL, id);
		   contentValues.put(BODY_COL, body);
		   // A null host throws here; the catch logs it and nothing is inserted.
		   contentValues.put(HOST_COL, host.trim());
		   long result = db.insert(TABLE_NAME, null, contentValues);
		   
		   // Storing a certificate that is already present hits the primary key and returns -1,
		   // and the old row is kept.
		   if(result == -1){
			   Logger.errorMessage("SelfSignedCertificateStore.add error inserting certificate " + id);
		   }
				
	   }
	   catch(Exception e){
		  Logger.error("SelfSignedCertificateStore add", e);
	   }
	   finally{
		   if(db != null){
			   db.close();
		   }
	   }
	   
   }
   
   /**
    * Works on the database passed in instead of opening one through SecureContactsDatabase. IF NOT
    * EXISTS makes repeat calls do nothing, and only SQLException is caught.
    */
   public static void createTable(SQLiteDatabase db){
	   
	   try{
		  StringBuilder sql = new StringBuilder();
		  
		  sql.append("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (");
		  sql.append(ID_COL + " TEXT(255) PRIMARY KEY NOT NULL, ");
		  sql.append(BODY_COL + " BLOB NOT NULL, ");
		  sql.append(HOST_COL + " TEXT(128) NOT NULL)");
		  
		  db.execSQL(sql.toString());
	   }
	   catch(SQLException e){
		   Logger.error("Exception creating SelfSignedCertificates table", e);
	   }
   }
   
   /**
    * Stores the bytes unparsed, and loadKeyStore later reads them as PKCS12. Because ID is the
    * primary key, a call while a LOCAL_ID row exists fails the insert and logs instead of
    * replacing it.
    */
   public static void addLocalCertificate(byte[] cert){
       SQLiteDatabase db = null;
	   
	   try{
		   
		   SecureContactsDatabase dbHelper = SecureContactsDatabase.getInstance(BrivolorApplication.getInstance());
		   db = dbHelper.getWritableDatabase(dbHelper.getKey());
		   ContentValues contentValues = new ContentValues();
		   
		   contentValues.put(ID_COL, LOCAL_ID);
		   contentValues.put(BODY_COL, cert);
		   contentValues.put(HOST_COL, "brivolor.localhost");
		   long result = db.insert(TABLE_NAME, null, contentValues);
		   
		   if(result == -1){
			   Logger.errorMessage("SelfSignedCertificateStore.add error inserting certificate " + LOCAL_ID);
		   }
				
	   }
	   catch(Exception e){
		  Logger.error("SelfSignedCertificateStore add", e);
	   }
	   finally{
		   if(db != null){
			   db.close();
		   }
	   }
	   
   }
   
   /**
    * Returns a raw list of X509Certificate for every non-marker row. Rows that fail to parse are
    * logged and left out, so the size can be below count().
    */
   public static ArrayList getCertificates(){
	   
	   ArrayList certificates = new ArrayList();	
	   Cursor cursor = null;
	   
	   try{
		   SecureContactsDatabase dbHelper = SecureContactsDatabase.getInstance(BrivolorApplication.getInstance());
		   SQLiteDatabase db = dbHelper.getReadableDatabase(dbHelper.getKey());
		   
		   cursor = db.query(TABLE_NAME, new String[]{BODY_COL}, HOST_COL + " != ?", new String[]{"brivolor.localhost"}, null, null, null);
		   cursor.moveToFirst();
		   
		   while(!cursor.isAfterLast()){
			   
			   try{
				   CertificateFactory factory = CertificateFactory.getInstance("X.509");
				   ByteArrayInputStream data = new ByteArrayInputStream(cursor.getBlob(0));
				   certificates.add((X509Certificate)factory.generateCertificate(data));
			   }
			   catch(CertificateEncodingException e){
				   Logger.error("", e);
			  }
			  catch(CertificateException e){
				  Logger.error("", e);
			  }
			  cursor.moveToNext();
		   }   				
	   }
	   catch(Exception e){
		  // An outer failure still returns the certificates parsed up to that point.
		  Logger.errorMessage(e.toString());
	   }
	   finally{
		   if(cursor != null){
			   cursor.close();
		   }
	   }
	   
	   return certificates;
   }
   
   /**
    * Matches on the issuer-plus-serial key only; the stored body is not compared with the given
    * certificate.
    */
   public static boolean containsCertificate(X509Certificate certificate){
	   
	   Cursor cursor = null;
	   boolean contains = false; 
	   
	   try{
		   String[] args = {certificate.getIssuerDN().getName() + certificate.getSerialNumber().toString()};
		   SecureContactsDatabase dbHelper = SecureContactsDatabase.getInstance(BrivolorApplication.getInstance());
		   SQLiteDatabase db = dbHelper.getReadableDatabase(dbHelper.getKey());
		   cursor = db.query(TABLE_NAME, new String[]{BODY_COL}, ID_COL + " =?", args, null, null, null);
		   // moveToFirst is true exactly when at least one row matched.
		   contains = cursor.moveToFirst();
	   }
	   catch(Exception e){
		  Logger.error("SelfSignedCertificateStore exists", e);
	   }
	   finally{
		   if(cursor != null){
			   cursor.close();
		   }
	   }
	   
	   return contains;
   }
   
   /**
    * Counts every non-marker row, including rows getCertificates would fail to parse. Returns 0 on
    * error.
    */
   public static int count(){
	   
	   Cursor cursor = null;
	   int count = 0;
	   
	   try{
		   SecureContactsDatabase dbHelper = SecureContactsDatabase.getInstance(BrivolorApplication.getInstance());
		   SQLiteDatabase db = dbHelper.getReadableDatabase(dbHelper.getKey());
		   cursor = db.query(TABLE_NAME, new String[]{ID_COL}, HOST_COL + " != ?", new String[]{"brivolor.localhost"}, null, null, null);
		   count = cursor.getCount();
	   }
	   catch(Exception e){
		  Logger.error("SelfSignedCertificateStore load", e);
	   }
	   finally{
		   if(cursor != null){
			   cursor.close();
		   }
	   }
	   
	   return count;
	   
   }

}
