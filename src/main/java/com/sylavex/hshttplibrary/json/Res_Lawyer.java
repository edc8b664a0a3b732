package com.sylavex.hshttplibrary.json;

public class Res_Lawyer {
}
