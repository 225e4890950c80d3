package com.videogo.restful.model;

public class BooleanResponse {


}
