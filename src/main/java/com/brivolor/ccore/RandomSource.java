/*
 * Fills a caller's array with bytes from the native getRandomBytes call, requesting exactly the
 * array's length.
 */
package com.brivolor.ccore;

public class RandomSource
{
	private native byte[] getRandomBytes(int size);

	public void fill(byte[] bytes)
	{
		byte[] myRandom = new byte[bytes.length];
		// The native result replaces the preallocated array, and its length sets how many bytes
		// are copied back.
		myRandom = this.getRandomBytes(bytes.length);

		StringBuffer bufObj = new StringBuffer(myRandom.length * 2);

		for (int i = 0; i < myRandom.length; i++)
		{
			int b = myRandom[i] & 0xff;

			if (b < 0x10)
				bufObj.append('0');
			bufObj.append(Integer.toHexString(b));
		}

		// Place result into param bytes array, should be same size
		//
		System.arraycopy(myRandom, 0, bytes, 0, myRandom.length);
	}
}
