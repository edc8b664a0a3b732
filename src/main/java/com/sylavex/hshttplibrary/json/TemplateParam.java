package com.sylavex.hshttplibrary.json;

public class TemplateParam {
}
