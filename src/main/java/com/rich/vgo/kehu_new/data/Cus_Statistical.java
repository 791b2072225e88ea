/*
 * Carries a customer statistics reply: a status code and message plus a list of per-user Result
 * rows. Each row holds integer counts and amounts next to a user name and user id. The getters and
 * setters only read and write fields; there is no further logic.
 */
package com.rich.vgo.kehu_new.data;

import com.rich.vgo.parent.ParentData;

import java.util.ArrayList;

public class Cus_Statistical extends ParentData
{
	int status;
	String message;
	ArrayList< Result > result;

	@Override
	public int getStatus()
	{
		return status;
	}

	@Override
	public void setStatus( int status )
	{
		this.status = status;
	}

	@Override
	public String getMessage()
	{
		return message;
	}

	@Override
	public void setMessage( String message )
	{
		this.message = message;
	}

	public ArrayList< Result > getResult()
	{
		return result;
	}

	public void setResult( ArrayList< Result > result )
	{
		this.result = result;
	}

	/**
	 * Result is a non-static inner class, so every instance is tied to an enclosing
	 * Cus_Statistical and must be created from outside as outer.new Result().
	 */
	public class Result
	{
		int NCLIENT;
		int AMONEY;
		int NORDER;
		int TYPE;
		String USERNAME;
		int NRECENT;
		int USER_ID;
		public int getUSER_ID()
		{
			return USER_ID;
		}

		public void setUSER_ID( int uSER_ID )
		{
			USER_ID = uSER_ID;
		}

		public int getNRECENT()
		{
			return NRECENT;
		}

		public void setNRECENT( int nRECENT )
		{
			NRECENT = nRECENT;
		}

		public String getUSERNAME()
		{
			return USERNAME;
		}

		public void setUSERNAME( String uSERNAME )
		{
			USERNAME = uSERNAME;
		}

		public int getTYPE()
		{
			return TYPE;
		}

		public void setTYPE( int tYPE )
		{
			TYPE = tYPE;
		}

		public int getNORDER()
		{
			return NORDER;
		}

		public void setNORDER( int nORDER )
		{
			NORDER = nORDER;
		}

		public int getAMONEY()
		{
			return AMONEY;
		}

		public void setAMONEY( int aMONEY )
		{
			AMONEY = aMONEY;
		}

		public int getNCLIENT()
		{
			return NCLIENT;
		}

		public void setNCLIENT( int nCLIENT )
		{
			NCLIENT = nCLIENT;
		}

	}
}
