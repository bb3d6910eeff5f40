/*
 * Raw RSA transform. processBlock reads a byte block as an unsigned big integer and raises it to
 * the exponent modulo the modulus. It returns the result sized to the modulus byte length. init
 * must run first; Connection uses it with the server's key to encrypt outgoing blocks.
 */
package com.talbevan.casinosdk;

import java.math.BigInteger;

public class RSAEngine {

    private final static boolean forEncryption = true;

	private BigInteger exponent = null;
	private BigInteger modulus = null;

	public void init(BigInteger exponent, BigInteger modulus) {

		this.exponent = exponent;
		this.modulus = modulus;
	}

	/**
	 * One byte less than the modulus length, e.g. 127 for a 1024-bit modulus, so a full block
	 * always stays below the modulus.
	 */
	public int getInputBlockSize() {
		int bitSize = modulus.bitLength();
	
		return (bitSize + 7) / 8 - 1;
	}

	public int getOutputBlockSize() {
		int bitSize = modulus.bitLength();

		return (bitSize + 7) / 8;
	}

	private BigInteger convertInput(byte[] in, int inOff, int inLen) {
		if (inLen > (getInputBlockSize() + 1))
			throw new RuntimeException("input too large.");
		
		if (inLen == (getInputBlockSize() + 1) && !forEncryption)
		{
		}
		
		byte[] block;
		
		if (inOff != 0 || inLen != in.length)
		{
			block = new byte[inLen];
			
			System.arraycopy(in, inOff, block, 0, inLen);
		}
		else
			 block = in;
		
		BigInteger res = new BigInteger(1, block);
		
		if (res.compareTo(modulus) >= 0)
			throw new RuntimeException("input too large for RSA cipher.");
		
		return res;
	}


	/**
	 * Gives every result exactly getOutputBlockSize() bytes. A leading zero sign byte from
	 * toByteArray is cut off, and a shorter array is left-padded with zeros.
	 */
	private byte[] convertOutput(BigInteger result) {
		byte[] output = result.toByteArray();
	
		byte[] bs;
		
		if (output[0] == 0 && output.length > getOutputBlockSize()) {
			// have extra bytes due to sign -  need to chop it.
			bs = new byte[output.length - 1];
			System.arraycopy(output, 1, bs, 0, bs.length);
		}
		else if(output.length < getOutputBlockSize()) {
			// too short, have to add extra zero bytes.
			bs = new byte[getOutputBlockSize()];
			System.arraycopy(output, 0, bs, bs.length - output.length, output.length);
		}
		else {
			bs = output;
		}
		
		return bs;
	}

	private BigInteger processBlock(BigInteger input) {
		return input.modPow(exponent, modulus);
	}

	public byte[] processBlock(byte[] in, int inOff, int inLen) {
		return convertOutput(processBlock(convertInput(in, inOff, inLen)));
	}
	

}
