package net.velrivex.pis.model;

/** A news row: the same record as a Notice, under the name NewsAdapter2 uses. */
public class Article extends Notice {
}
