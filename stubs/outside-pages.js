// Stand-in for the two outside pages the app reads (they can't be had here), served on loopback:
//   GET /vtv.php  the token page: a player page whose stream address carries a fresh token,
//                 in the form TokenFetchTask.extractToken reads (".m3u8" ... "&token=" ... "'")
//   GET /json     the country service: {"country": ...} with the country it is configured with
// Usage: node stubs/outside-pages.js [port]   (country from STUB_COUNTRY, default Vietnam)
const http = require('http');
const crypto = require('crypto');

const port = Number(process.argv[2] || 8099);
const country = process.env.STUB_COUNTRY || 'Vietnam';

http.createServer((req, res) => {
  const path = req.url.split('?')[0];
  if (path === '/vtv.php') {
    const token = crypto.randomBytes(12).toString('hex');
    res.writeHead(200, {'Content-Type': 'text/html; charset=utf-8'});
    res.end("<html><body><script>\nvar player = {file: 'http://127.0.0.1:" + port +
      "/live/vtv1.m3u8?e=" + Date.now() + "&token=" + token + "'};\n</script></body></html>\n");
  } else if (path === '/json') {
    res.writeHead(200, {'Content-Type': 'application/json'});
    res.end(JSON.stringify({status: 'success', country: country}));
  } else {
    res.writeHead(404);
    res.end();
  }
}).listen(port, '127.0.0.1');
